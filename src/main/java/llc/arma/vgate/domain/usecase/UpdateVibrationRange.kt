/*
 * Hands one vibration range, or a whole list of them, straight to VibrationRangeRepository.save
 * without changing or checking them.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class UpdateVibrationRange @Inject constructor(private val vibrationRangeRepository: VibrationRangeRepository) {
    suspend operator fun invoke(range: VibrationRange) {
        vibrationRangeRepository.save(range)
    }

    suspend operator fun invoke(range: List<VibrationRange>) {
        vibrationRangeRepository.save(range)
    }
}
