/*
 * Use case that deletes a vehicle by id, handing the call straight to the repository.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import llc.arma.vgate.domain.repository.VehicleRepository

class DeleteVehicle @Inject constructor(
    private val vehicleRepository: VehicleRepository,
) {
    suspend operator fun invoke(id: Long) = vehicleRepository.deleteById(id)
}
