/*
 * Carries the VibrationRange this dialog needs; it is never null here.
 */
package com.ramcosta.composedestinations.generated.destinations

import llc.arma.vgate.domain.model.VibrationRange

data class RangeFormScreenDestinationNavArgs(
        val range: VibrationRange
)
