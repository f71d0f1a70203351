package llc.arma.vgate.domain.repository

import llc.arma.vgate.domain.model.ReadResultPoint

interface ReadResultPointsRepository {
    suspend fun save(points: List<ReadResultPoint>)
    suspend fun getByResultId(resultId: Long): List<ReadResultPoint>
    /**
     * The return type is non-null, so every call must yield a point.
     */
    suspend fun getLastPointByVehicleId(vehicleId: Long): ReadResultPoint
}
