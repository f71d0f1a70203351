/*
 * Holds one read result point together with a list of vibration ranges.
 */
package llc.arma.vgate.domain.usecase

import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.VibrationRange

data class PointWithRange(
    val point: ReadResultPoint,
    val ranges: List<VibrationRange>,
)
