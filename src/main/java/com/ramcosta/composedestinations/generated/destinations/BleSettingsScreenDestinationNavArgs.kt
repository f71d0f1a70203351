/*
 * Carries the one required accelerometer argument for the settings dialog.
 */
package com.ramcosta.composedestinations.generated.destinations

import llc.arma.common.domain.Ble

public data class BleSettingsScreenDestinationNavArgs(
  public val ble: Ble.Accelerometer,
)
