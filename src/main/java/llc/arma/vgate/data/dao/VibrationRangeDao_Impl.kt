/*
 * Stores and reads vibration ranges in the SQLite table vibrationRange through Room. Each range is
 * a row of id, vehicle id, name, start and end. Writes go through one shared insert adapter inside
 * a write transaction. Reads prepare a statement, look up column positions by name, turn each row
 * into an entity and close the statement afterwards. The Flow variants run the same queries as the
 * suspend reads, and rerun them whenever the vibrationRange table changes. All work goes through
 * the single RoomDatabase passed to the constructor.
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
import llc.arma.vgate.data.entity.VibrationRangeEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class VibrationRangeDao_Impl(
  __db: RoomDatabase,
) : VibrationRangeDao {
  /**
   * Every query, write and Flow in this class uses this database, so it must be set before any
   * member runs.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Shared by both save overloads. Because of INSERT OR REPLACE, saving an entity whose id already
   * exists replaces that row instead of failing, while an id of 0 always adds a new row.
   */
  private val __insertAdapterOfVibrationRangeEntity: EntityInsertAdapter<VibrationRangeEntity> =
      object : EntityInsertAdapter<VibrationRangeEntity>() {
        // An id of 0 is turned into NULL so SQLite assigns a new row id.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `vibrationRange` (`id`,`vehicleId`,`name`,`start`,`end`) VALUES (nullif(?, 0),?,?,?,?)"

        // SQLite parameter positions start at 1, and they must match the column order in the
        // INSERT text above. For example, vehicleId is the second column and binds at 2.
        protected override fun bind(statement: SQLiteStatement, entity: VibrationRangeEntity) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.vehicleId)
          statement.bindText(3, entity.name)
          // Start and end are stored as SQLite REAL. The Float is widened to Double here and
          // narrowed back on read, so a value such as 12.5f comes back unchanged.
          statement.bindDouble(4, entity.start.toDouble())
          statement.bindDouble(5, entity.end.toDouble())
        }
      }

  /**
   * The arguments mark the work as not read-only and run it in a transaction, so a failing insert
   * leaves no partial write.
   */
  public override suspend fun save(range: VibrationRangeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVibrationRangeEntity.insert(_connection, range)
  }

  /**
   * The whole list is inserted inside one transaction. If any row fails, the insert throws and the
   * transaction does not commit. An empty list writes nothing.
   */
  public override suspend fun save(range: List<VibrationRangeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVibrationRangeEntity.insert(_connection, range)
  }

  public override suspend fun getAll(): List<VibrationRangeEntity> {
    val _sql: String = "select * from vibrationRange"
    // The flags run this as a read-only query outside a transaction. The result is a new list,
    // which is empty when the table has no rows.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, not position, so the mapping holds whatever order select *
        // returns. A missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _result: MutableList<VibrationRangeEntity> = mutableListOf()
        // Each step() advances to the next row and returns false after the last one. The loop
        // therefore adds one entity per row, in the order SQLite returns them.
        while (_stmt.step()) {
          val _item: VibrationRangeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleId: Long
          _tmpVehicleId = _stmt.getLong(_columnIndexOfVehicleId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStart: Float
          _tmpStart = _stmt.getDouble(_columnIndexOfStart).toFloat()
          val _tmpEnd: Float
          _tmpEnd = _stmt.getDouble(_columnIndexOfEnd).toFloat()
          _item = VibrationRangeEntity(_tmpId,_tmpVehicleId,_tmpName,_tmpStart,_tmpEnd)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full list of ranges, and emits again after writes that touch vibrationRange, such as
   * save or either delete.
   */
  public override fun getAllFlow(): Flow<List<VibrationRangeEntity>> {
    val _sql: String = "select * from vibrationRange"
    // The table-name array decides which changes cause the query to run again. Changes to other
    // tables produce no new emission.
    return createFlow(__db, false, arrayOf("vibrationRange")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _result: MutableList<VibrationRangeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VibrationRangeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleId: Long
          _tmpVehicleId = _stmt.getLong(_columnIndexOfVehicleId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStart: Float
          _tmpStart = _stmt.getDouble(_columnIndexOfStart).toFloat()
          val _tmpEnd: Float
          _tmpEnd = _stmt.getDouble(_columnIndexOfEnd).toFloat()
          _item = VibrationRangeEntity(_tmpId,_tmpVehicleId,_tmpName,_tmpStart,_tmpEnd)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same query as getByVehicleId, delivered as a Flow. A vehicle with no ranges gets an empty
   * list, and that list is re-emitted whenever any change in vibrationRange triggers a rerun.
   */
  public override fun getByVehicleIdFlow(vehicleId: Long): Flow<List<VibrationRangeEntity>> {
    val _sql: String = "select * from vibrationRange where vehicleId = ?"
    return createFlow(__db, false, arrayOf("vibrationRange")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query's only placeholder is at position 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _result: MutableList<VibrationRangeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VibrationRangeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleId: Long
          _tmpVehicleId = _stmt.getLong(_columnIndexOfVehicleId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStart: Float
          _tmpStart = _stmt.getDouble(_columnIndexOfStart).toFloat()
          val _tmpEnd: Float
          _tmpEnd = _stmt.getDouble(_columnIndexOfEnd).toFloat()
          _item = VibrationRangeEntity(_tmpId,_tmpVehicleId,_tmpName,_tmpStart,_tmpEnd)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one snapshot of the vehicle's ranges. An unknown vehicleId gives an empty list, not an
   * error.
   */
  public override suspend fun getByVehicleId(vehicleId: Long): List<VibrationRangeEntity> {
    val _sql: String = "select * from vibrationRange where vehicleId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _result: MutableList<VibrationRangeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VibrationRangeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleId: Long
          _tmpVehicleId = _stmt.getLong(_columnIndexOfVehicleId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStart: Float
          _tmpStart = _stmt.getDouble(_columnIndexOfStart).toFloat()
          val _tmpEnd: Float
          _tmpEnd = _stmt.getDouble(_columnIndexOfEnd).toFloat()
          _item = VibrationRangeEntity(_tmpId,_tmpVehicleId,_tmpName,_tmpStart,_tmpEnd)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. An id that matches no row deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "delete from vibrationRange where id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A single step() is enough to run a DELETE, because it returns no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every range whose vehicleId matches, in one statement and one transaction. Zero
   * matches is not an error.
   */
  public override suspend fun deleteByVehicleId(vehicleId: Long): Unit {
    val _sql: String = "delete from vibrationRange where vehicleId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vehicleId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps to a Long, String or Float that SQLite binds
     * directly, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
