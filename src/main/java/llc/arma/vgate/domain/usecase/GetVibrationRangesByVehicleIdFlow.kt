/*
 * Use case that streams the vibration ranges configured for a single vehicle, returning the
 * repository's Flow for that vehicle id without suspending or transforming its lists.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class GetVibrationRangesByVehicleIdFlow @Inject constructor(
    private val vibrationRangeRepository: VibrationRangeRepository
) {
    operator fun invoke(vehicleId: Long): Flow<List<VibrationRange>> =
        vibrationRangeRepository.getByVehicleIdFlow(vehicleId)
}
