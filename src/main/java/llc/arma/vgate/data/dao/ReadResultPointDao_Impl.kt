/*
 * Room-style data access for read-result points. It saves lists of points, reads the points of one
 * result, finds the newest point of a vehicle's latest result, and deletes points by result ids.
 * Every query runs inside performSuspending on the given RoomDatabase: writes run in a
 * transaction, and reads are read-only without one. Rows go in through a single insert adapter and
 * come out through a single row reader, so both the INSERT column order and the reader's column
 * names must match the readResultPoint table.
 */
package llc.arma.vgate.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import llc.arma.vgate.data.entity.ReadResultPointEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ReadResultPointDao_Impl(
  __db: RoomDatabase,
) : ReadResultPointDao {
  /**
   * The database that every query hands to performSuspending.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every call to save.
   */
  private val __insertAdapterOfReadResultPointEntity: EntityInsertAdapter<ReadResultPointEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReadResultPointEntity = object : EntityInsertAdapter<ReadResultPointEntity>() {
      // nullif binds an id of 0 as NULL, so new points never carry a literal 0. OR REPLACE means a
      // row that clashes on a unique key is overwritten rather than failing the insert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `readResultPoint` (`id`,`vehicleId`,`resultId`,`date`,`value`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReadResultPointEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.vehicleId)
        statement.bindLong(3, entity.resultId)
        statement.bindLong(4, entity.date)
        // The Float value is stored as a double and narrowed back with toFloat when read.
        statement.bindDouble(5, entity.value.toDouble())
      }
    }
  }

  /**
   * Writes with a transaction, so the whole list is inserted together. An empty list inserts
   * nothing.
   */
  public override suspend fun save(points: List<ReadResultPointEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadResultPointEntity.insert(_connection, points)
  }

  public override suspend fun getByResultId(resultId: Long): List<ReadResultPointEntity> {
    val _sql: String = "select * from readResultPoint where resultId = ?"
    // true, false means read-only with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resultId)
        val _result: MutableList<ReadResultPointEntity> = mutableListOf()
        // Each step moves to the next matching row. A result with no points gives an empty list.
        while (_stmt.step()) {
          _result.add(__readResultPointEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastByVehicleId(vehicleId: Long): ReadResultPointEntity? {
    // The subquery picks the vehicle's result with the highest id, and the outer query takes that
    // result's newest point by date. If the vehicle has no results, or its latest result has no
    // points, the call returns null, even when older results do have points.
    val _sql: String = "select * from readResultPoint where resultId = (select id from readResult where vehicleId = ? order by id desc limit 1) order by date desc limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        val _result: ReadResultPointEntity?
        if (_stmt.step()) {
          _result = __readResultPointEntity(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByResultIdIn(resultId: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("delete from readResultPoint where resultId in (")
    val _inputSize: Int = resultId.size
    // One placeholder per id. For example, [3, 7] builds "in (?,?)", and the loop binds 3 to index
    // 1 and 7 to index 2.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in resultId) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the delete.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Column indices are looked up again for every row. getColumnIndexOrThrow throws if the result
   * set lacks any of the five columns.
   */
  private fun __readResultPointEntity(_stmt: SQLiteStatement): ReadResultPointEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
    val _columnIndexOfResultId: Int = getColumnIndexOrThrow(_stmt, "resultId")
    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
    val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
    return ReadResultPointEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfResultId), _stmt.getLong(_columnIndexOfDate), _stmt.getDouble(_columnIndexOfValue).toFloat())
  }

  public companion object {
    /**
     * The entity needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
