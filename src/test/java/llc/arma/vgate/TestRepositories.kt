/*
 * Builds the app's own repositories for tests, all on one database obtained from DataBaseModule
 * for the given application. Each repository receives the DAOs it needs from that database plus a
 * new mapper; the mappers shown hold no state, so separate instances behave the same. Callers own
 * the database and must close it through db when done.
 */
package llc.arma.vgate

import android.app.Application
import llc.arma.vgate.app.di.DataBaseModule
import llc.arma.vgate.data.mapper.ReadPointsResultMapper
import llc.arma.vgate.data.mapper.ReadResultMapper
import llc.arma.vgate.data.mapper.ReportReceiverMapper
import llc.arma.vgate.data.mapper.SendRequestMapper
import llc.arma.vgate.data.mapper.VehicleMapper
import llc.arma.vgate.data.mapper.VibrationRangeMapper
import llc.arma.vgate.data.repository.ReadResultPointsRepositoryImpl
import llc.arma.vgate.data.repository.ReadResultRepositoryImpl
import llc.arma.vgate.data.repository.ReportReceiverRepositoryImpl
import llc.arma.vgate.data.repository.SendRequestRepositoryImpl
import llc.arma.vgate.data.repository.VehicleRepositoryImpl
import llc.arma.vgate.data.repository.VibrationRangeRepositoryImpl

/** The real repositories on the database that the app's DataBaseModule builds. */
class TestRepositories(app: Application) {
    /**
     * The single database that every repository and DAO below shares.
     */
    val db = DataBaseModule().provideDatabase(app)
    /**
     * Takes the database itself plus the DAOs for ranges, vehicles, points, results and send
     * requests, in the constructor's parameter order.
     */
    val vehicles = VehicleRepositoryImpl(
        db, db.vibrationRangeDao, VibrationRangeMapper(), db.vehicleDao, VehicleMapper(),
        db.readResultPointDao, db.readResultDao, db.sendRequestDao
    )
    val ranges = VibrationRangeRepositoryImpl(db.vibrationRangeDao, VibrationRangeMapper())
    /**
     * Like vehicles, this repository receives the database as well as its DAOs.
     */
    val results = ReadResultRepositoryImpl(db, db.readResultDao, db.readResultPointDao, ReadPointsResultMapper(), ReadResultMapper())
    val points = ReadResultPointsRepositoryImpl(db.readResultPointDao, ReadPointsResultMapper())
    val requests = SendRequestRepositoryImpl(db.sendRequestDao, SendRequestMapper())
    val receivers = ReportReceiverRepositoryImpl(db.reportReceiverDao, ReportReceiverMapper())
}
