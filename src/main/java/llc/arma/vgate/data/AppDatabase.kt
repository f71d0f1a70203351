/*
 * Declares the Room database over six entity tables at schema version 2 and exposes one DAO per
 * table as abstract properties, which AppDatabase_Impl implements with concrete DAOs and table
 * definitions.
 */
package llc.arma.vgate.data

import androidx.room.Database
import androidx.room.RoomDatabase
import llc.arma.vgate.data.dao.ReadResultDao
import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.dao.ReportReceiverDao
import llc.arma.vgate.data.dao.SendRequestDao
import llc.arma.vgate.data.dao.VehicleDao
import llc.arma.vgate.data.dao.VibrationRangeDao
import llc.arma.vgate.data.entity.ReadResultEntity
import llc.arma.vgate.data.entity.ReadResultPointEntity
import llc.arma.vgate.data.entity.ReportReceiverEntity
import llc.arma.vgate.data.entity.SendRequestEntity
import llc.arma.vgate.data.entity.VehicleEntity
import llc.arma.vgate.data.entity.VibrationRangeEntity

/**
 * The version here must equal the one AppDatabase_Impl passes to its open delegate, and this
 * entity list must match the tables that class creates, validates, clears and tracks.
 */
@Database(
    entities = [
        VehicleEntity::class,
        VibrationRangeEntity::class,
        ReadResultPointEntity::class,
        ReadResultEntity::class,
        SendRequestEntity::class,
        ReportReceiverEntity::class,
    ],
    version = 2
)
abstract class AppDatabase: RoomDatabase() {
    abstract val vibrationRangeDao: VibrationRangeDao
    abstract val vehicleDao: VehicleDao
    abstract val readResultPointDao: ReadResultPointDao
    abstract val readResultDao: ReadResultDao
    abstract val sendRequestDao: SendRequestDao
    abstract val reportReceiverDao: ReportReceiverDao
}
