/*
 * Implements VehicleDao over the vehicle table. One insert adapter built in init serves save. Each
 * query prepares a statement, finds columns by name, maps rows into VehicleEntity and closes the
 * statement in finally. Suspend methods go through performSuspending: reads are read-only and
 * outside a transaction, and writes run inside one. getAllFlow uses createFlow, so the list is
 * queried again whenever the vehicle table changes.
 */
package llc.arma.vgate.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.data.entity.VehicleEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class VehicleDao_Impl(
  __db: RoomDatabase,
) : VehicleDao {
  private val __db: RoomDatabase

  /**
   * Shared by every save call; its SQL column list and its bind positions must name the same four
   * columns in the same order.
   */
  private val __insertAdapterOfVehicleEntity: EntityInsertAdapter<VehicleEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfVehicleEntity = object : EntityInsertAdapter<VehicleEntity>() {
      // An id of 0 is sent as NULL through nullif, so a new vehicle gets a key from SQLite when id
      // is its integer primary key. Any other id replaces the conflicting stored row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vehicle` (`id`,`creationDate`,`name`,`bleSerial`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VehicleEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.creationDate)
        // name and bleSerial are written with bindText and read back with getText, so both are
        // handled as non-null text.
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.bleSerial)
      }
    }
  }

  public override suspend fun save(vehicle: VehicleEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfVehicleEntity.insertAndReturnId(_connection, vehicle)
    _result
  }

  public override suspend fun getAll(): List<VehicleEntity> {
    val _sql: String = "select * from vehicle"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBleSerial: Int = getColumnIndexOrThrow(_stmt, "bleSerial")
        val _result: MutableList<VehicleEntity> = mutableListOf()
        // With no rows the result is an empty list. Without an order by, rows come in whatever
        // order SQLite returns them.
        while (_stmt.step()) {
          val _item: VehicleEntity
          _item = VehicleEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfCreationDate), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfBleSerial))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): VehicleEntity? {
    val _sql: String = "select * from vehicle where id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBleSerial: Int = getColumnIndexOrThrow(_stmt, "bleSerial")
        val _result: VehicleEntity?
        if (_stmt.step()) {
          _result = VehicleEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfCreationDate), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfBleSerial))
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllFlow(): Flow<List<VehicleEntity>> {
    val _sql: String = "select * from vehicle"
    // Runs again on any change to the vehicle table, even when the change leaves this list the
    // same.
    return createFlow(__db, false, arrayOf("vehicle")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBleSerial: Int = getColumnIndexOrThrow(_stmt, "bleSerial")
        val _result: MutableList<VehicleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VehicleEntity
          _item = VehicleEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfCreationDate), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfBleSerial))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long) {
    val _sql: String = "delete from vehicle where id = ?"
    // Runs inside a write transaction; deleting an id that is not stored changes nothing and
    // raises no error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column maps straight to Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
