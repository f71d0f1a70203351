/*
 * Use case that fetches the full vehicle list in one suspending call, straight from the
 * repository.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.repository.VehicleRepository

class GetVehicles @Inject constructor(
    private val vehicleRepository: VehicleRepository
) {
    suspend operator fun invoke(): List<Vehicle> = vehicleRepository.getAll()
}
