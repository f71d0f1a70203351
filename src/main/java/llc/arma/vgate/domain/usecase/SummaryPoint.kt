/*
 * Pairs a list of vibration ranges with a single duration value.
 */
package llc.arma.vgate.domain.usecase

import llc.arma.vgate.domain.model.VibrationRange

data class SummaryPoint(val ranges: List<VibrationRange>, val duration: Long)
