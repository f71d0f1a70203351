/*
 * Implements AppDatabase for Room by giving it an open delegate that creates, drops and checks the
 * six tables, and by serving each DAO from a lazily built instance tied to this database. When
 * Room opens the file, the delegate's version and identity hash decide whether createAllTables
 * runs, whether a migration runs between onPreMigrate and onPostMigrate, or whether neither runs.
 * After creating or migrating, Room calls onValidateSchema to compare the live tables with the
 * expected shapes, and onOpen starts invalidation tracking. The creation SQL, the schema check,
 * the invalidation tracker and clearAllTables each list the same six tables, so adding an entity
 * means updating every list along with the version.
 */
package llc.arma.vgate.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.Lazy
import kotlin.reflect.KClass
import llc.arma.vgate.data.dao.ReadResultDao
import llc.arma.vgate.data.dao.ReadResultDao_Impl
import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.dao.ReadResultPointDao_Impl
import llc.arma.vgate.data.dao.ReportReceiverDao
import llc.arma.vgate.data.dao.ReportReceiverDao_Impl
import llc.arma.vgate.data.dao.SendRequestDao
import llc.arma.vgate.data.dao.SendRequestDao_Impl
import llc.arma.vgate.data.dao.VehicleDao
import llc.arma.vgate.data.dao.VehicleDao_Impl
import llc.arma.vgate.data.dao.VibrationRangeDao
import llc.arma.vgate.data.dao.VibrationRangeDao_Impl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first use with this database and then reused; Kotlin's default lazy is
   * synchronized, so concurrent first reads still create only one instance.
   */
  private val _vibrationRangeDao: Lazy<VibrationRangeDao> = lazy {
    VibrationRangeDao_Impl(this@AppDatabase_Impl)
  }

  private val _vehicleDao: Lazy<VehicleDao> = lazy {
    VehicleDao_Impl(this@AppDatabase_Impl)
  }

  private val _readResultPointDao: Lazy<ReadResultPointDao> = lazy {
    ReadResultPointDao_Impl(this@AppDatabase_Impl)
  }

  private val _readResultDao: Lazy<ReadResultDao> = lazy {
    ReadResultDao_Impl(this@AppDatabase_Impl)
  }

  private val _sendRequestDao: Lazy<SendRequestDao> = lazy {
    SendRequestDao_Impl(this@AppDatabase_Impl)
  }

  private val _reportReceiverDao: Lazy<ReportReceiverDao> = lazy {
    ReportReceiverDao_Impl(this@AppDatabase_Impl)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 2 must match @Database(version = 2). The first hash is the identity hash that
    // createAllTables also writes into room_master_table, and Room compares the two on open to
    // detect a schema that changed without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "68022ee8ba180d932e33d2d455212757", "ca02ccf5d67e39ec23e592827ff06634") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS lets this run against a file where some of these tables already exist
        // without failing. Every table uses an AUTOINCREMENT id, so SQLite never reuses the id of
        // a deleted row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vehicle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creationDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `bleSerial` TEXT NOT NULL)")
        // vehicleId here, and resultId, receiverId and readResultId below, are plain integers with
        // no REFERENCES clause, so SQLite neither checks that the referenced row exists nor
        // removes dependent rows when it is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vibrationRange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER NOT NULL, `name` TEXT NOT NULL, `start` REAL NOT NULL, `end` REAL NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `readResultPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER NOT NULL, `resultId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` REAL NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `readResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `success` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sendRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `receiverId` INTEGER NOT NULL, `readResultId` INTEGER NOT NULL, `vehicleId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` TEXT NOT NULL)")
        // Only id and type are NOT NULL in this table; every other column may be null, so a row
        // can leave any of them unset.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reportReceiver` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `email` TEXT, `useRouterAsEndpoint` INTEGER, `ssl` INTEGER, `ca` TEXT, `host` TEXT, `port` INTEGER, `accelerometerUrlPath` TEXT, `gateUrlPath` TEXT, `batteryUrlPath` TEXT, `thermometerUrlPath` TEXT, `calibrationUrlPath` TEXT)")
        // room_master_table holds the identity hash. INSERT OR REPLACE with a fixed id keeps it to
        // a single row, so running creation again overwrites the hash instead of adding rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68022ee8ba180d932e33d2d455212757')")
      }

      // Drops the six entity tables but leaves room_master_table in place; because the tables have
      // no foreign keys between them, the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `vehicle`")
        connection.execSQL("DROP TABLE IF EXISTS `vibrationRange`")
        connection.execSQL("DROP TABLE IF EXISTS `readResultPoint`")
        connection.execSQL("DROP TABLE IF EXISTS `readResult`")
        connection.execSQL("DROP TABLE IF EXISTS `sendRequest`")
        connection.execSQL("DROP TABLE IF EXISTS `reportReceiver`")
      }

      // Left empty, so no rows are seeded after createAllTables; onPostMigrate below likewise adds
      // no step after a migration.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Binds the tracker from createInvalidationTracker to the opened connection, so that writes
      // to the six tables can be reported to observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before a migration changes the tables; none of the six tables
      // here is declared as an FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what read()
      // finds in the live file. The first table that differs ends the check with a failure that
      // names the entity and shows the expected and found shapes, and later tables are not
      // checked.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsVehicle: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (1 for
        // id, 0 for the others) and default value. For example, a live vehicle table whose
        // bleSerial column allowed NULL would differ in notNull, so equals fails and the vehicle
        // message is returned.
        _columnsVehicle.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicle.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicle.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicle.put("bleSerial", TableInfo.Column("bleSerial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty foreign-key and index sets state that this table is expected to have neither.
        val _foreignKeysVehicle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVehicle: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVehicle: TableInfo = TableInfo("vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle)
        val _existingVehicle: TableInfo = read(connection, "vehicle")
        if (!_infoVehicle.equals(_existingVehicle)) {
          // trimMargin strips everything up to each leading '|', so the message starts with the
          // table name and entity class, followed by the expected and found descriptions on their
          // own lines.
          return ValidationResult(false, """
              |vehicle(llc.arma.vgate.data.entity.VehicleEntity).
              | Expected:
              |${_infoVehicle}
              | Found:
              |${_existingVehicle}
              """.trimMargin())
        }
        // The same check for vibrationRange; start and end are expected as REAL, so a live table
        // that declared them INTEGER would fail here.
        val _columnsVibrationRange: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVibrationRange.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVibrationRange.put("vehicleId", TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVibrationRange.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVibrationRange.put("start", TableInfo.Column("start", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVibrationRange.put("end", TableInfo.Column("end", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVibrationRange: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVibrationRange: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVibrationRange: TableInfo = TableInfo("vibrationRange", _columnsVibrationRange, _foreignKeysVibrationRange, _indicesVibrationRange)
        val _existingVibrationRange: TableInfo = read(connection, "vibrationRange")
        if (!_infoVibrationRange.equals(_existingVibrationRange)) {
          return ValidationResult(false, """
              |vibrationRange(llc.arma.vgate.data.entity.VibrationRangeEntity).
              | Expected:
              |${_infoVibrationRange}
              | Found:
              |${_existingVibrationRange}
              """.trimMargin())
        }
        // readResultPoint carries both vehicleId and resultId. Only their types and nullability
        // are compared, not whether those ids exist in other tables.
        val _columnsReadResultPoint: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadResultPoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResultPoint.put("vehicleId", TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResultPoint.put("resultId", TableInfo.Column("resultId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResultPoint.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResultPoint.put("value", TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReadResultPoint: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadResultPoint: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadResultPoint: TableInfo = TableInfo("readResultPoint", _columnsReadResultPoint, _foreignKeysReadResultPoint, _indicesReadResultPoint)
        val _existingReadResultPoint: TableInfo = read(connection, "readResultPoint")
        if (!_infoReadResultPoint.equals(_existingReadResultPoint)) {
          return ValidationResult(false, """
              |readResultPoint(llc.arma.vgate.data.entity.ReadResultPointEntity).
              | Expected:
              |${_infoReadResultPoint}
              | Found:
              |${_existingReadResultPoint}
              """.trimMargin())
        }
        // The same comparison for readResult, with four NOT NULL columns and id as the only
        // primary-key column.
        val _columnsReadResult: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadResult.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResult.put("vehicleId", TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResult.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadResult.put("success", TableInfo.Column("success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReadResult: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadResult: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadResult: TableInfo = TableInfo("readResult", _columnsReadResult, _foreignKeysReadResult, _indicesReadResult)
        val _existingReadResult: TableInfo = read(connection, "readResult")
        if (!_infoReadResult.equals(_existingReadResult)) {
          return ValidationResult(false, """
              |readResult(llc.arma.vgate.data.entity.ReadResultEntity).
              | Expected:
              |${_infoReadResult}
              | Found:
              |${_existingReadResult}
              """.trimMargin())
        }
        // sendRequest has three id columns besides its own and a TEXT status; all six columns must
        // be NOT NULL in the live table.
        val _columnsSendRequest: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSendRequest.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendRequest.put("receiverId", TableInfo.Column("receiverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendRequest.put("readResultId", TableInfo.Column("readResultId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendRequest.put("vehicleId", TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendRequest.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendRequest.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSendRequest: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSendRequest: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSendRequest: TableInfo = TableInfo("sendRequest", _columnsSendRequest, _foreignKeysSendRequest, _indicesSendRequest)
        val _existingSendRequest: TableInfo = read(connection, "sendRequest")
        if (!_infoSendRequest.equals(_existingSendRequest)) {
          return ValidationResult(false, """
              |sendRequest(llc.arma.vgate.data.entity.SendRequestEntity).
              | Expected:
              |${_infoSendRequest}
              | Found:
              |${_existingSendRequest}
              """.trimMargin())
        }
        // reportReceiver is the only table whose check expects nullable columns (notNull false),
        // so a live column here that was declared NOT NULL would fail the comparison.
        val _columnsReportReceiver: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReportReceiver.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("useRouterAsEndpoint", TableInfo.Column("useRouterAsEndpoint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("ssl", TableInfo.Column("ssl", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("ca", TableInfo.Column("ca", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("host", TableInfo.Column("host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("port", TableInfo.Column("port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("accelerometerUrlPath", TableInfo.Column("accelerometerUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("gateUrlPath", TableInfo.Column("gateUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("batteryUrlPath", TableInfo.Column("batteryUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("thermometerUrlPath", TableInfo.Column("thermometerUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportReceiver.put("calibrationUrlPath", TableInfo.Column("calibrationUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReportReceiver: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReportReceiver: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReportReceiver: TableInfo = TableInfo("reportReceiver", _columnsReportReceiver, _foreignKeysReportReceiver, _indicesReportReceiver)
        val _existingReportReceiver: TableInfo = read(connection, "reportReceiver")
        if (!_infoReportReceiver.equals(_existingReportReceiver)) {
          return ValidationResult(false, """
              |reportReceiver(llc.arma.vgate.data.entity.ReportReceiverEntity).
              | Expected:
              |${_infoReportReceiver}
              | Found:
              |${_existingReportReceiver}
              """.trimMargin())
        }
        // Reached only when all six tables matched their expected shapes.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * With no shadow tables and no views, the tracker observes only the six entity tables; a table
   * left out of this list would never report changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vehicle", "vibrationRange", "readResultPoint", "readResult", "sendRequest", "reportReceiver")
  }

  public override fun clearAllTables() {
    // Deletes the rows of the six tables without dropping the tables. The false argument states
    // that the schema has no foreign keys, which matches the CREATE statements above.
    super.performClear(false, "vehicle", "vibrationRange", "readResultPoint", "readResult", "sendRequest", "reportReceiver")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so Room
   * can check them against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(VibrationRangeDao::class, VibrationRangeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VehicleDao::class, VehicleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReadResultPointDao::class, ReadResultPointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReadResultDao::class, ReadResultDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SendRequestDao::class, SendRequestDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReportReceiverDao::class, ReportReceiverDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared here, and createAutoMigrations below returns an empty
   * list, so this class contributes no automatic schema step between versions.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * These override AppDatabase's abstract DAO properties; every read goes through the matching
   * lazy field above.
   */
  public override val vibrationRangeDao: VibrationRangeDao
    get() = _vibrationRangeDao.value

  public override val vehicleDao: VehicleDao
    get() = _vehicleDao.value

  public override val readResultPointDao: ReadResultPointDao
    get() = _readResultPointDao.value

  public override val readResultDao: ReadResultDao
    get() = _readResultDao.value

  public override val sendRequestDao: SendRequestDao
    get() = _sendRequestDao.value

  public override val reportReceiverDao: ReportReceiverDao
    get() = _reportReceiverDao.value
}
