/*
 * Pairs a time interval, held as a LongRange, with vibration ranges.
 */
package llc.arma.vgate.domain.usecase

import llc.arma.vgate.domain.model.VibrationRange

data class TimeLinePoint(
    val timeInterval: LongRange,
    val ranges: List<VibrationRange>
)
