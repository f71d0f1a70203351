package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class AddVibrationRange @Inject constructor(
    private val vibrationRangeRepository: VibrationRangeRepository
) {
    /**
     * Only the ranges of vehicleId count toward the start.
     */
    suspend operator fun invoke(vehicleId: Long, name: String) {
        // Largest end of the vehicle's stored ranges, or 0 when there are none
        val rightEndPoint = vibrationRangeRepository.getByVehicleId(vehicleId)
            .maxOfOrNull { it.end } ?: 0f

        val maxRangeEnd = 16384f

        // Stored ends 100 and 250 give a range 250..16384; at or past 16384 nothing is saved.
        if (rightEndPoint < maxRangeEnd) {
            vibrationRangeRepository.save(
                VibrationRange(
                    start = rightEndPoint,
                    end = maxRangeEnd,
                    name = name,
                    id = 0,
                    vehicleId = vehicleId,
                )
            )
        }
    }
}
