/*
 * Bridges the domain VibrationRange model and the DAO: writes pass through the mapper's from
 * before storage, and reads pass back through to.
 */
package llc.arma.vgate.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import llc.arma.vgate.data.dao.VibrationRangeDao
import llc.arma.vgate.data.mapper.VibrationRangeMapper
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class VibrationRangeRepositoryImpl @Inject constructor(
    private val vibrationRangeDao: VibrationRangeDao,
    private val vibrationRangeMapper: VibrationRangeMapper
) : VibrationRangeRepository {

    override suspend fun save(range: VibrationRange) {
        vibrationRangeDao.save(vibrationRangeMapper.from(range))
    }

    override suspend fun save(range: List<VibrationRange>) {
        vibrationRangeDao.save(vibrationRangeMapper.from(range))
    }

    override suspend fun getAll(): List<VibrationRange>
        = vibrationRangeMapper.to(vibrationRangeDao.getAll())

    /**
     * Here List.map calls to once per stored record, whereas getAll hands the whole list to to in
     * one call.
     */
    override suspend fun getByVehicleId(vehicleId: Long): List<VibrationRange>
        = vibrationRangeDao.getByVehicleId(vehicleId).map(vibrationRangeMapper::to)

    /**
     * This map is the Flow operator, so to receives each list the DAO emits, on every new
     * emission.
     */
    override fun getByVehicleIdFlow(vehicleId: Long): Flow<List<VibrationRange>>
        = vibrationRangeDao.getByVehicleIdFlow(vehicleId).map(vibrationRangeMapper::to)

    override suspend fun deleteById(id: Long) {
        vibrationRangeDao.deleteById(id)
    }
}
