/*
 * Binds the BLE settings dialog to a route with one required path argument, a serialized
 * `Ble.Accelerometer`. `invoke` encodes the accelerometer into the path through
 * `bleAccelerometerNavType`. `argsFrom` decodes it from a `Bundle` or `SavedStateHandle` and
 * throws if it is absent. `Content` passes the decoded value and the scope's navigator to
 * `BleSettingsScreen`, which is shown in a dialog.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.bleAccelerometerNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.common.domain.Ble
import llc.arma.vgate.app.ui.screens.vehicle.form.BleSettingsScreen

public object BleSettingsScreenDestination :
  BaseRoute(),
  TypedDestinationSpec<BleSettingsScreenDestinationNavArgs> {
  override val baseRoute: String = "ble_settings_screen"

  /**
   * The accelerometer is a path segment, not a query parameter, so a route without it does not
   * match this destination.
   */
  override val route: String = "$baseRoute/{ble}"

  /**
   * Renders the destination in a default dialog instead of as a full screen.
   */
  override val style: DestinationStyle = DestinationStyle.Dialog.Default

  /**
   * `bleAccelerometerNavType` encodes the whole object into one segment, and `argsFrom` decodes it
   * with the same nav type.
   */
  public operator fun invoke(ble: Ble.Accelerometer): Direction =
      Direction("$baseRoute/${bleAccelerometerNavType.serializeValue(ble)}")

  public override operator fun invoke(navArgs: BleSettingsScreenDestinationNavArgs): Direction =
      invoke(ble = navArgs.ble)

  public override val arguments: List<NamedNavArgument>
    get() = listOf(navArgument("ble") {
      // No default and no nullable flag are set, so navigation always requires this argument.
      type = bleAccelerometerNavType
    })

  @Composable
  public override fun DestinationScope<BleSettingsScreenDestinationNavArgs>.Content() {
    // Destructures the single `ble` field from the decoded nav args.
    val (ble) = navArgs
    BleSettingsScreen(
        ble = ble,
        navigator = destinationsNavigator
    )
  }

  public override fun argsFrom(bundle: Bundle?): BleSettingsScreenDestinationNavArgs {
    // A missing `ble` throws a `RuntimeException` immediately; there is no fallback value.
    val ble = bleAccelerometerNavType.safeGet(bundle, "ble")
        ?: throw RuntimeException("'ble' argument is mandatory, but was not present!")
    return BleSettingsScreenDestinationNavArgs(
        ble = ble
    )
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      BleSettingsScreenDestinationNavArgs {
    // Same lookup as the `Bundle` overload, used when reading from a `SavedStateHandle`.
    val ble = bleAccelerometerNavType.get(savedStateHandle, "ble")
        ?: throw RuntimeException("'ble' argument is mandatory, but was not present!")
    return BleSettingsScreenDestinationNavArgs(
        ble = ble
    )
  }

  public override fun toString(): String = "BleSettingsScreenDestination"
}
