package llc.arma.vgate.domain.repository

import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange

interface VehicleRepository {
    suspend fun save(vehicle: Vehicle, ranges: List<VibrationRange>): Long
    suspend fun deleteById(id: Long)
    /**
     * Null when no vehicle has this id, as in the other repositories.
     */
    suspend fun getById(id: Long): Vehicle?
    suspend fun getAll(): List<Vehicle>
    fun getAllFlow(): Flow<List<Vehicle>>
}
