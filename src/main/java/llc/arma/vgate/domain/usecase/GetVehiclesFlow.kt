/*
 * Use case that exposes the repository's Flow of vehicle lists without suspending, leaving
 * collection and its timing to the caller.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.repository.VehicleRepository

class GetVehiclesFlow @Inject constructor(
    private val vehicleRepository: VehicleRepository
) {
    operator fun invoke(): Flow<List<Vehicle>> = vehicleRepository.getAllFlow()
}
