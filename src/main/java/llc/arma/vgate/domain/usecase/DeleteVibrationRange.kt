/*
 * Use case that deletes a vibration range by its id, passing it straight to the repository.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class DeleteVibrationRange @Inject constructor(
    private val vibrationRangeRepository: VibrationRangeRepository,
) {
    suspend operator fun invoke(id: Long) = vibrationRangeRepository.deleteById(id)
}
