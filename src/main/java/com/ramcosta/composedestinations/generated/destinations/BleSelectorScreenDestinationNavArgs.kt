/*
 * Carries the selector's filter and optional type; data-class equality compares the filter array
 * by identity.
 */
package com.ramcosta.composedestinations.generated.destinations

import llc.arma.common.domain.BleInfo

public data class BleSelectorScreenDestinationNavArgs(
  public val filter: Array<String> = emptyArray(),
  public val type: BleInfo.Type?,
)
