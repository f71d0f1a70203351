/*
 * Use case that fetches every vibration range in one suspending call, for all vehicles rather than
 * one vehicle's set.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.VibrationRangeRepository

class GetVibrationRanges @Inject constructor(
    private val vibrationRangeRepository: VibrationRangeRepository
) {
    suspend operator fun invoke(): List<VibrationRange> = vibrationRangeRepository.getAll()
}
