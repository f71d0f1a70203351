/*
 * Stores vehicles and their related rows through Room DAOs, converting between domain models and
 * stored entities with the two mappers. Writes that touch several tables run inside one database
 * transaction, so an exception rolls all of them back. Reads return mapped models, either once or
 * as a flow re-mapped on each emission.
 */
package llc.arma.vgate.data.repository

import androidx.room.withTransaction
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import llc.arma.vgate.data.AppDatabase
import llc.arma.vgate.data.dao.ReadResultDao
import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.dao.SendRequestDao
import llc.arma.vgate.data.dao.VehicleDao
import llc.arma.vgate.data.dao.VibrationRangeDao
import llc.arma.vgate.data.mapper.VehicleMapper
import llc.arma.vgate.data.mapper.VibrationRangeMapper
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VehicleRepository

class VehicleRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    private val vibrationRangeDao: VibrationRangeDao,
    private val vibrationRangeMapper: VibrationRangeMapper,
    private val vehicleDao: VehicleDao,
    private val vehicleMapper: VehicleMapper,
    private val readResultPointDao: ReadResultPointDao,
    private val readResultDao: ReadResultDao,
    private val sendRequestDao: SendRequestDao,
) : VehicleRepository {

    /**
     * The id returned by the vehicle save keys the ranges: old ranges are deleted and the given
     * ones stored with vehicleId overwritten, so they replace rather than add, and an empty list
     * leaves none.
     */
    override suspend fun save(vehicle: Vehicle, ranges: List<VibrationRange>): Long = database.withTransaction {
        val savedId = vehicleDao.save(vehicleMapper.from(vehicle))
        vibrationRangeDao.deleteByVehicleId(vehicleId = savedId)
        vibrationRangeDao.save(range = vibrationRangeMapper.from(ranges.map { it.copy(vehicleId = savedId) }))
        savedId
    }

    override suspend fun getAll(): List<Vehicle> = vehicleMapper.to(vehicleDao.getAll())

    override fun getAllFlow(): Flow<List<Vehicle>> {
        return vehicleDao.getAllFlow().map { vehicleMapper.to(it) }
    }

    override suspend fun deleteById(id: Long) = database.withTransaction {
        vehicleDao.deleteById(id)
        vibrationRangeDao.deleteByVehicleId(id)
        // Result ids are read before results are deleted because points are found only through
        // them.
        val readResults = readResultDao.getByVehicleId(id)
        readResultPointDao.deleteByResultIdIn(readResults.map { it.id })
        readResultDao.deleteByVehicleId(id)
        sendRequestDao.deleteByVehicleId(id)
    }

    /**
     * Null when no row has this id.
     */
    override suspend fun getById(id: Long): Vehicle? =
        vehicleDao.getById(id)?.let { vehicleMapper.to(it) }
}
