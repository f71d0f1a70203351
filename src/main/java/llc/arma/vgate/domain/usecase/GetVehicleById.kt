/*
 * Use case that looks up one vehicle by id, returning the repository's nullable result so callers
 * handle absence.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.repository.VehicleRepository

class GetVehicleById @Inject constructor(
    private val vehicleRepository: VehicleRepository
) {
    suspend operator fun invoke(vehicleId: Long): Vehicle? = vehicleRepository.getById(vehicleId)
}
