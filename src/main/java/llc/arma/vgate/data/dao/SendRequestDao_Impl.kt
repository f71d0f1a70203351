/*
 * Maps SendRequestEntity rows of the sendRequest table to and from SQL for the SendRequestDao
 * interface. Writes go through one insert adapter built in init. Each read prepares its own
 * statement, binds the 1-based parameter, finds columns by name, builds entities row by row and
 * closes the statement in a finally block. Status is stored as the enum's name text through two
 * private converters, so reads and writes depend on them agreeing. Suspend methods run through
 * performSuspending, and the Flow methods through createFlow, which re-runs the query whenever the
 * sendRequest table changes.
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
import llc.arma.vgate.data.entity.SendRequestEntity
import llc.arma.vgate.domain.model.SendRequest

/**
 * Keeps no state between calls apart from the database given at construction and the insert
 * adapter built from it.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SendRequestDao_Impl(
  __db: RoomDatabase,
) : SendRequestDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSendRequestEntity: EntityInsertAdapter<SendRequestEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSendRequestEntity = object : EntityInsertAdapter<SendRequestEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 gets a new key from SQLite
      // when id is the table's integer primary key. Any other id that conflicts makes INSERT OR
      // REPLACE delete the stored row and write this one in its place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sendRequest` (`id`,`receiverId`,`readResultId`,`vehicleId`,`date`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SendRequestEntity) {
        // Positions 1 to 6 must follow the column list above: id, receiverId, readResultId,
        // vehicleId, date, status.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.receiverId)
        statement.bindLong(3, entity.readResultId)
        statement.bindLong(4, entity.vehicleId)
        statement.bindLong(5, entity.date)
        // Status is stored as text, for example Status.Sent becomes "Sent".
        statement.bindText(6, __Status_enumToString(entity.status))
      }
    }
  }

  /**
   * The flags open a writable connection and wrap the insert in a transaction; unlike
   * VehicleDao_Impl.save, the row id is not returned.
   */
  public override suspend fun save(request: SendRequestEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSendRequestEntity.insert(_connection, request)
  }

  public override suspend fun getById(id: Long): SendRequestEntity? {
    val _sql: String = "select * from sendRequest where id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        // Positions are looked up by name because select * leaves column order to the table; a
        // missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiverId: Int = getColumnIndexOrThrow(_stmt, "receiverId")
        val _columnIndexOfReadResultId: Int = getColumnIndexOrThrow(_stmt, "readResultId")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: SendRequestEntity?
        if (_stmt.step()) {
          // __Status_stringToEnum throws on text other than "Waiting" or "Sent"; the finally block
          // still closes the statement.
          _result = SendRequestEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfReceiverId), _stmt.getLong(_columnIndexOfReadResultId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfDate), __Status_stringToEnum(_stmt.getText(_columnIndexOfStatus)))
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByStatus(status: SendRequest.Status): List<SendRequestEntity> {
    val _sql: String = "select * from sendRequest where status = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The enum becomes the same text the insert adapter writes, so a row saved with
        // Status.Waiting matches only a Waiting query.
        _stmt.bindText(_argIndex, __Status_enumToString(status))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiverId: Int = getColumnIndexOrThrow(_stmt, "receiverId")
        val _columnIndexOfReadResultId: Int = getColumnIndexOrThrow(_stmt, "readResultId")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<SendRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SendRequestEntity
          _item = SendRequestEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfReceiverId), _stmt.getLong(_columnIndexOfReadResultId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfDate), __Status_stringToEnum(_stmt.getText(_columnIndexOfStatus)))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByStatusFlow(status: SendRequest.Status): Flow<List<SendRequestEntity>> {
    val _sql: String = "select * from sendRequest where status = ?"
    // false means no transaction. Listing sendRequest makes the flow emit again on any change to
    // that table, including changes to rows of another status.
    return createFlow(__db, false, arrayOf("sendRequest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, __Status_enumToString(status))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiverId: Int = getColumnIndexOrThrow(_stmt, "receiverId")
        val _columnIndexOfReadResultId: Int = getColumnIndexOrThrow(_stmt, "readResultId")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<SendRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SendRequestEntity
          _item = SendRequestEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfReceiverId), _stmt.getLong(_columnIndexOfReadResultId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfDate), __Status_stringToEnum(_stmt.getText(_columnIndexOfStatus)))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllFlow(): Flow<List<SendRequestEntity>> {
    // Rows come out by date, largest first: dates 100, 300, 200 are read as 300, 200, 100.
    val _sql: String = "select * from sendRequest order by date desc"
    return createFlow(__db, false, arrayOf("sendRequest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiverId: Int = getColumnIndexOrThrow(_stmt, "receiverId")
        val _columnIndexOfReadResultId: Int = getColumnIndexOrThrow(_stmt, "readResultId")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<SendRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SendRequestEntity
          _item = SendRequestEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfReceiverId), _stmt.getLong(_columnIndexOfReadResultId), _stmt.getLong(_columnIndexOfVehicleId), _stmt.getLong(_columnIndexOfDate), __Status_stringToEnum(_stmt.getText(_columnIndexOfStatus)))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByVehicleId(vehicleId: Long) {
    val _sql: String = "delete from sendRequest where vehicleId = ?"
    // Runs in a write transaction; if no row has this vehicleId, nothing is deleted and no error
    // is raised.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, vehicleId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when has no else branch, so a new Status value will not compile here until it gets a
   * mapping.
   */
  private fun __Status_enumToString(_value: SendRequest.Status): String = when (_value) {
    SendRequest.Status.Waiting -> "Waiting"
    SendRequest.Status.Sent -> "Sent"
  }

  /**
   * Reverses __Status_enumToString with an exact, case-sensitive match, so "sent" throws
   * IllegalArgumentException.
   */
  private fun __Status_stringToEnum(_value: String): SendRequest.Status = when (_value) {
    "Waiting" -> SendRequest.Status.Waiting
    "Sent" -> SendRequest.Status.Sent
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * No converter classes are listed, because Status is handled by the private functions above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
