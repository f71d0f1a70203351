package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VehicleRepository

class SaveVehicle @Inject constructor(private val vehicleRepository: VehicleRepository) {
    suspend operator fun invoke(
        id: Long?,
        bleSerial: String,
        name: String,
        ranges: List<VibrationRange>
    ) {
        // creationDate is reset to the current time on every save, even when an existing id is
        // passed.
        vehicleRepository.save(
            Vehicle(
                id = id ?: 0,
                bleSerial = bleSerial,
                creationDate = System.currentTimeMillis(),
                name = name
            ), ranges
        )
    }

}
