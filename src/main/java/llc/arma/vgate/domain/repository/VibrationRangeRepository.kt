/*
 * Declares storage of vibration ranges, saved one at a time or as a list, and read all or per
 * vehicle.
 */
package llc.arma.vgate.domain.repository

import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.domain.model.VibrationRange

interface VibrationRangeRepository {
    suspend fun save(range: VibrationRange)
    suspend fun save(range: List<VibrationRange>)
    suspend fun deleteById(id: Long)
    suspend fun getAll(): List<VibrationRange>
    suspend fun getByVehicleId(vehicleId: Long): List<VibrationRange>
    fun getByVehicleIdFlow(vehicleId: Long): Flow<List<VibrationRange>>
}
