/*
 * Carries out ReadResultDao over Room. Each method prepares its SQL on a connection from
 * performSuspending, binds the arguments, steps the statement and closes it in finally. Writes
 * pass isReadOnly false and inTransaction true. Reads pass read-only with no transaction. Every
 * row becomes a ReadResultEntity through __readResultEntity.
 */
package llc.arma.vgate.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import llc.arma.vgate.data.entity.ReadResultEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ReadResultDao_Impl(
  __db: RoomDatabase,
) : ReadResultDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReadResultEntity: EntityInsertAdapter<ReadResultEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReadResultEntity = object : EntityInsertAdapter<ReadResultEntity>() {
      // An id of 0 becomes NULL through nullif, so SQLite picks the id. Any other id is written as
      // given, and OR REPLACE overwrites a row it conflicts with.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `readResult` (`id`,`vehicleId`,`date`,`success`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReadResultEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.vehicleId)
        statement.bindLong(3, entity.date)
        // SQLite has no boolean type, so success is stored as 1 or 0.
        val _tmp: Int = if (entity.success) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  public override suspend fun save(result: ReadResultEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfReadResultEntity.insertAndReturnId(_connection, result)
    _result
  }

  public override suspend fun getById(id: Long): ReadResultEntity? {
    val _sql: String = "select * from readResult where id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: ReadResultEntity?
        if (_stmt.step()) {
          _result = __readResultEntity(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByVehicleId(vehicleId: Long): List<ReadResultEntity> {
    val _sql: String = "select * from readResult where vehicleId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        val _result: MutableList<ReadResultEntity> = mutableListOf()
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them. No match
        // gives an empty list.
        while (_stmt.step()) {
          _result.add(__readResultEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<ReadResultEntity> {
    val _sql: String = "select * from readResult"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ReadResultEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readResultEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByVehicleId(vehicleId: Long) {
    val _sql: String = "delete from readResult where vehicleId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        // A single step runs the delete. A vehicle with no rows simply deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __readResultEntity(_stmt: SQLiteStatement): ReadResultEntity {
    // Column indices are looked up by name for each row, so the column order of select * does not
    // matter. A missing column throws.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
    val _columnIndexOfSuccess: Int = getColumnIndexOrThrow(_stmt, "success")
    // Any nonzero value reads as true, which matches the 1 or 0 that bind writes.
    val _tmpSuccess: Boolean = _stmt.getLong(_columnIndexOfSuccess).toInt() != 0
    return ReadResultEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfDate), _tmpSuccess)
  }

  public companion object {
    /**
     * Every column maps to a Long or a Boolean, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
