/*
 * Implements ReportReceiverDao against a RoomDatabase by preparing and stepping SQLite statements
 * directly. Saves go through one insert adapter built in init, which binds the thirteen receiver
 * fields in column order into an INSERT OR REPLACE; getById and getAllFlow prepare a select, find
 * each column's index by name and rebuild ReportReceiverEntity objects field by field. Booleans
 * are kept as 0/1 integers, Type as its constant name, and each nullable field maps to SQL NULL in
 * both directions. Every statement prepared here is closed in a finally block, and getAllFlow is
 * tied to the reportReceiver table so its query reruns when that table changes.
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

import llc.arma.vgate.data.entity.ReportReceiverEntity

/**
 * Each method hands its work to Room's performSuspending or createFlow as a lambda that receives a
 * connection, so no method opens or closes connections itself; only the prepared statements are
 * handled here.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
public class ReportReceiverDao_Impl(
    __db: RoomDatabase,
) : ReportReceiverDao {
    /**
     * Set once in init from the constructor argument; each DAO method passes it to Room to borrow
     * a connection.
     */
    private val __db: RoomDatabase

    /**
     * Created once in init and reused by each save call; it pairs the INSERT OR REPLACE text with
     * the binding of one entity's fields.
     */
    private val __insertAdapterOfReportReceiverEntity: EntityInsertAdapter<ReportReceiverEntity>

    init {
        this.__db = __db
        // createQuery and bind below must describe the same thirteen columns in the same order, or
        // values land in the wrong columns.
        this.__insertAdapterOfReportReceiverEntity = object :
                EntityInsertAdapter<ReportReceiverEntity>() {
            // nullif(?, 0) sends an id of 0 as NULL, so an entity with id 0 is written with a NULL
            // id instead of 0; when the row clashes with an existing key, OR REPLACE removes the
            // clashing row before inserting this one.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `reportReceiver` (`id`,`type`,`email`,`useRouterAsEndpoint`,`ssl`,`ca`,`host`,`port`,`accelerometerUrlPath`,`gateUrlPath`,`batteryUrlPath`,`thermometerUrlPath`,`calibrationUrlPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

            // Parameter numbers 1 to 13 follow the column list in createQuery; each nullable field
            // is bound as NULL when absent, so a null is never stored as an empty string or 0.
            protected override fun bind(statement: SQLiteStatement, entity: ReportReceiverEntity) {
                statement.bindLong(1, entity.id)
                // Type is stored as its constant name, for example Type.Http becomes the text
                // Http, which __Type_stringToEnum reads back.
                statement.bindText(2, __Type_enumToString(entity.type))
                val _tmpEmail: String? = entity.email
                if (_tmpEmail == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpEmail)
                }
                // A nullable Boolean becomes an integer: true is 1, false is 0 and null stays
                // NULL, so all three states remain distinct in the column.
                val _tmpUseRouterAsEndpoint: Boolean? = entity.useRouterAsEndpoint
                val _tmp: Int?
                _tmp = if (_tmpUseRouterAsEndpoint == null) {
                    null
                } else {
                    if (_tmpUseRouterAsEndpoint) 1 else 0
                }
                if (_tmp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmp.toLong())
                }
                // ssl uses the same three-state 1/0/NULL encoding as useRouterAsEndpoint.
                val _tmpSsl: Boolean? = entity.ssl
                val _tmp_1: Int?
                _tmp_1 = if (_tmpSsl == null) {
                    null
                } else {
                    if (_tmpSsl) 1 else 0
                }
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_1.toLong())
                }
                val _tmpCa: String? = entity.ca
                if (_tmpCa == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpCa)
                }
                val _tmpHost: String? = entity.host
                if (_tmpHost == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpHost)
                }
                // The Int port is widened with toLong() because the statement binds integers only
                // as Long.
                val _tmpPort: Int? = entity.port
                if (_tmpPort == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpPort.toLong())
                }
                val _tmpAccelerometerUrlPath: String? = entity.accelerometerUrlPath
                if (_tmpAccelerometerUrlPath == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpAccelerometerUrlPath)
                }
                val _tmpGateUrlPath: String? = entity.gateUrlPath
                if (_tmpGateUrlPath == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpGateUrlPath)
                }
                val _tmpBatteryUrlPath: String? = entity.batteryUrlPath
                if (_tmpBatteryUrlPath == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpBatteryUrlPath)
                }
                val _tmpThermometerUrlPath: String? = entity.thermometerUrlPath
                if (_tmpThermometerUrlPath == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpThermometerUrlPath)
                }
                val _tmpCalibrationUrlPath: String? = entity.calibrationUrlPath
                if (_tmpCalibrationUrlPath == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpCalibrationUrlPath)
                }
            }
        }
    }

    /**
     * The false/true arguments run the insert as a write inside a transaction.
     */
    public override suspend fun save(receiver: ReportReceiverEntity): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfReportReceiverEntity.insert(_connection, receiver)
    }

    public override suspend fun getById(id: Long): ReportReceiverEntity? {
        val _sql: String = "select * from reportReceiver where id = ?"
        // true/false are the read-only and in-transaction flags: the lookup reads without opening
        // a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id fills the single placeholder; SQLite parameter indexes start at 1.
                _stmt.bindLong(_argIndex, id)
                // Columns are found by name rather than position, so the order in which select *
                // returns them does not matter; a missing column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfUseRouterAsEndpoint: Int = getColumnIndexOrThrow(_stmt,
                        "useRouterAsEndpoint")
                val _columnIndexOfSsl: Int = getColumnIndexOrThrow(_stmt, "ssl")
                val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfAccelerometerUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "accelerometerUrlPath")
                val _columnIndexOfGateUrlPath: Int = getColumnIndexOrThrow(_stmt, "gateUrlPath")
                val _columnIndexOfBatteryUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "batteryUrlPath")
                val _columnIndexOfThermometerUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "thermometerUrlPath")
                val _columnIndexOfCalibrationUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "calibrationUrlPath")
                val _result: ReportReceiverEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpType: ReportReceiverEntity.Type
                    // type must hold one of the names written by __Type_enumToString, otherwise
                    // the conversion throws and the whole lookup fails.
                    _tmpType = __Type_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfUseRouterAsEndpoint)) {
                        _tmp = null
                    } else {
                        // Stored integers turn back into Booleans by comparing with 0: 1 gives
                        // true, 0 gives false, and any other nonzero value such as 2 also gives
                        // true.
                        _tmp = _stmt.getLong(_columnIndexOfUseRouterAsEndpoint).toInt()
                    }
                    val _tmpUseRouterAsEndpoint: Boolean?
                    if (_tmp == null) {
                        _tmpUseRouterAsEndpoint = null
                    } else {
                        _tmpUseRouterAsEndpoint = _tmp != 0
                    }
                    val _tmpSsl: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfSsl)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfSsl).toInt()
                    }
                    // Same decoding as for useRouterAsEndpoint, written with let: NULL stays null
                    // and nonzero is true.
                    _tmpSsl = _tmp_1?.let{ it != 0 }
                    val _tmpCa: String?
                    if (_stmt.isNull(_columnIndexOfCa)) {
                        _tmpCa = null
                    } else {
                        _tmpCa = _stmt.getText(_columnIndexOfCa)
                    }
                    val _tmpHost: String?
                    if (_stmt.isNull(_columnIndexOfHost)) {
                        _tmpHost = null
                    } else {
                        _tmpHost = _stmt.getText(_columnIndexOfHost)
                    }
                    val _tmpPort: Int?
                    if (_stmt.isNull(_columnIndexOfPort)) {
                        _tmpPort = null
                    } else {
                        // The column is read as Long and narrowed to Int with toInt().
                        _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    }
                    val _tmpAccelerometerUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfAccelerometerUrlPath)) {
                        _tmpAccelerometerUrlPath = null
                    } else {
                        _tmpAccelerometerUrlPath = _stmt.getText(_columnIndexOfAccelerometerUrlPath)
                    }
                    val _tmpGateUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfGateUrlPath)) {
                        _tmpGateUrlPath = null
                    } else {
                        _tmpGateUrlPath = _stmt.getText(_columnIndexOfGateUrlPath)
                    }
                    val _tmpBatteryUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfBatteryUrlPath)) {
                        _tmpBatteryUrlPath = null
                    } else {
                        _tmpBatteryUrlPath = _stmt.getText(_columnIndexOfBatteryUrlPath)
                    }
                    val _tmpThermometerUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfThermometerUrlPath)) {
                        _tmpThermometerUrlPath = null
                    } else {
                        _tmpThermometerUrlPath = _stmt.getText(_columnIndexOfThermometerUrlPath)
                    }
                    val _tmpCalibrationUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfCalibrationUrlPath)) {
                        _tmpCalibrationUrlPath = null
                    } else {
                        _tmpCalibrationUrlPath = _stmt.getText(_columnIndexOfCalibrationUrlPath)
                    }
                    // Arguments are positional and must follow the order of ReportReceiverEntity's
                    // constructor parameters; swapping two String fields such as ca and host would
                    // still compile but mix up the values.
                    _result =
                            ReportReceiverEntity(_tmpId,_tmpType,_tmpEmail,_tmpUseRouterAsEndpoint,_tmpSsl,_tmpCa,_tmpHost,_tmpPort,_tmpAccelerometerUrlPath,_tmpGateUrlPath,_tmpBatteryUrlPath,_tmpThermometerUrlPath,_tmpCalibrationUrlPath)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or the enum
                // conversion throws.
                _stmt.close()
            }
        }
    }

    public override fun getAllFlow(): Flow<List<ReportReceiverEntity>> {
        val _sql: String = "select * from reportReceiver"
        // createFlow reruns this block and emits a fresh list whenever the reportReceiver table
        // listed here is changed, so collectors see saves and deletes made through this DAO; false
        // means the query runs without a transaction.
        return createFlow(__db, false, arrayOf("reportReceiver")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfUseRouterAsEndpoint: Int = getColumnIndexOrThrow(_stmt,
                        "useRouterAsEndpoint")
                val _columnIndexOfSsl: Int = getColumnIndexOrThrow(_stmt, "ssl")
                val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfAccelerometerUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "accelerometerUrlPath")
                val _columnIndexOfGateUrlPath: Int = getColumnIndexOrThrow(_stmt, "gateUrlPath")
                val _columnIndexOfBatteryUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "batteryUrlPath")
                val _columnIndexOfThermometerUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "thermometerUrlPath")
                val _columnIndexOfCalibrationUrlPath: Int = getColumnIndexOrThrow(_stmt,
                        "calibrationUrlPath")
                // An empty table yields an empty list, not null.
                val _result: MutableList<ReportReceiverEntity> = mutableListOf()
                // Each row is decoded exactly as in getById; the mapping is repeated below, so a
                // change to one copy has to be made in the other as well.
                while (_stmt.step()) {
                    val _item: ReportReceiverEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpType: ReportReceiverEntity.Type
                    _tmpType = __Type_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfUseRouterAsEndpoint)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfUseRouterAsEndpoint).toInt()
                    }
                    val _tmpUseRouterAsEndpoint: Boolean?
                    if (_tmp == null) {
                        _tmpUseRouterAsEndpoint = null
                    } else {
                        _tmpUseRouterAsEndpoint = _tmp != 0
                    }
                    val _tmpSsl: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfSsl)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfSsl).toInt()
                    }
                    _tmpSsl = _tmp_1?.let{ it != 0 }
                    val _tmpCa: String?
                    if (_stmt.isNull(_columnIndexOfCa)) {
                        _tmpCa = null
                    } else {
                        _tmpCa = _stmt.getText(_columnIndexOfCa)
                    }
                    val _tmpHost: String?
                    if (_stmt.isNull(_columnIndexOfHost)) {
                        _tmpHost = null
                    } else {
                        _tmpHost = _stmt.getText(_columnIndexOfHost)
                    }
                    val _tmpPort: Int?
                    if (_stmt.isNull(_columnIndexOfPort)) {
                        _tmpPort = null
                    } else {
                        _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    }
                    val _tmpAccelerometerUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfAccelerometerUrlPath)) {
                        _tmpAccelerometerUrlPath = null
                    } else {
                        _tmpAccelerometerUrlPath = _stmt.getText(_columnIndexOfAccelerometerUrlPath)
                    }
                    val _tmpGateUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfGateUrlPath)) {
                        _tmpGateUrlPath = null
                    } else {
                        _tmpGateUrlPath = _stmt.getText(_columnIndexOfGateUrlPath)
                    }
                    val _tmpBatteryUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfBatteryUrlPath)) {
                        _tmpBatteryUrlPath = null
                    } else {
                        _tmpBatteryUrlPath = _stmt.getText(_columnIndexOfBatteryUrlPath)
                    }
                    val _tmpThermometerUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfThermometerUrlPath)) {
                        _tmpThermometerUrlPath = null
                    } else {
                        _tmpThermometerUrlPath = _stmt.getText(_columnIndexOfThermometerUrlPath)
                    }
                    val _tmpCalibrationUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfCalibrationUrlPath)) {
                        _tmpCalibrationUrlPath = null
                    } else {
                        _tmpCalibrationUrlPath = _stmt.getText(_columnIndexOfCalibrationUrlPath)
                    }
                    _item =
                            ReportReceiverEntity(_tmpId,_tmpType,_tmpEmail,_tmpUseRouterAsEndpoint,_tmpSsl,_tmpCa,_tmpHost,_tmpPort,_tmpAccelerometerUrlPath,_tmpGateUrlPath,_tmpBatteryUrlPath,_tmpThermometerUrlPath,_tmpCalibrationUrlPath)
                    _result.add(_item)
                }
                _result
            } finally {
                // The block runs again for every emission, and each run closes its own statement
                // here.
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteById(id: Long): Unit {
        val _sql: String = "delete from reportReceiver where id = ?"
        // Runs as a write inside a transaction, like save.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // step() executes the delete; an id with no matching row deletes nothing and
                // raises no error.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The when has no else branch, so adding a Type constant makes this fail to compile until it
     * is mapped here; __Type_stringToEnum then needs the matching string too, or reading such rows
     * throws.
     */
    private fun __Type_enumToString(_value: ReportReceiverEntity.Type): String = when (_value) {
        ReportReceiverEntity.Type.Email -> "Email"
        ReportReceiverEntity.Type.Http -> "Http"
    }

    /**
     * Matching is exact and case-sensitive: Email and Http decode, while email or any other text
     * throws IllegalArgumentException, which escapes from getById and from collecting getAllFlow.
     */
    private fun __Type_stringToEnum(_value: String): ReportReceiverEntity.Type = when (_value) {
        "Email" -> ReportReceiverEntity.Type.Email
        "Http" -> ReportReceiverEntity.Type.Http
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    public companion object {
        /**
         * Returns an empty list: the enum and Boolean conversions this DAO needs are done by its
         * own private functions and bind code.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
