package llc.arma.vgate.domain.repository

import llc.arma.vgate.domain.model.ReadResultPoint

interface ReadResultPointsRepository {
    suspend fun save(points: List<ReadResultPoint>)
    suspend fun getByResultId(resultId: Long): List<ReadResultPoint>
    /**
     * Null when the vehicle has no read result with points.
     */
    suspend fun getLastPointByVehicleId(vehicleId: Long): ReadResultPoint?
}
