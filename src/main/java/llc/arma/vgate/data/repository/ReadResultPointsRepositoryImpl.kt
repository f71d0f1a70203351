/*
 * Stores and loads measurement points by translating them with ReadPointsResultMapper between
 * domain objects and the entities that ReadResultPointDao persists. Writes map to entities before
 * the DAO call, and reads map the DAO's entities back.
 */
package llc.arma.vgate.data.repository

import javax.inject.Inject

import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.mapper.ReadPointsResultMapper
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.repository.ReadResultPointsRepository

class ReadResultPointsRepositoryImpl @Inject constructor(
    private val readResultPointDao: ReadResultPointDao,
    private val readPointsResultMapper: ReadPointsResultMapper
) : ReadResultPointsRepository {

    override suspend fun save(points: List<ReadResultPoint>) {
        readResultPointDao.save(readPointsResultMapper.from(points))
    }

    /**
     * A missing row stays null and skips the mapper, so callers must handle vehicles with no
     * stored point.
     */
    override suspend fun getLastPointByVehicleId(vehicleId: Long): ReadResultPoint? {
        return readResultPointDao.getLastByVehicleId(vehicleId)
            ?.let(readPointsResultMapper::to)
    }

    /**
     * The whole list is mapped in one call, so an empty DAO result yields the mapper's output for
     * an empty list.
     */
    override suspend fun getByResultId(resultId: Long): List<ReadResultPoint> {
        return readPointsResultMapper.to(readResultPointDao.getByResultId(resultId))
    }
}
