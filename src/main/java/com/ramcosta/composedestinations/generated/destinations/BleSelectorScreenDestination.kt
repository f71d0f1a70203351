/*
 * Binds the BLE selector screen to a route with two query arguments: a string array `filter` and a
 * nullable `BleInfo.Type` `type`. Callers build a `Direction` by serializing both values into the
 * route through their nav types. The navigation layer reads them back from a `Bundle` or
 * `SavedStateHandle` into `BleSelectorScreenDestinationNavArgs`. `Content` destructures those args
 * and gives the screen a result-back navigator that returns a `BleInfo`.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.bleInfoNavType
import com.ramcosta.composedestinations.generated.navtype.bleInfoTypeEnumNavType
import com.ramcosta.composedestinations.navargs.primitives.array.stringArrayNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.screens.selector.BleSelectorScreen

public object BleSelectorScreenDestination :
  BaseRoute(),
  TypedDestinationSpec<BleSelectorScreenDestinationNavArgs> {
  override val baseRoute: String = "ble_selector_screen"

  /**
   * Both arguments are query parameters, so a route string may omit them; the defaults and
   * nullability declared in `arguments` fill the gaps.
   */
  override val route: String = "$baseRoute?filter={filter}&type={type}"

  /**
   * For example, `invoke(type = null)` uses an empty filter and yields
   * `ble_selector_screen?filter=…&type=…`, where the nav types decide the exact text for an empty
   * array or a null type.
   */
  public operator fun invoke(
    filter: kotlin.Array<kotlin.String> = emptyArray(),
    type: BleInfo.Type?,
  ): Direction = Direction("$baseRoute?filter=${stringArrayNavType.serializeValue(filter)}&type=${bleInfoTypeEnumNavType.serializeValue(type)}")

  public override operator fun invoke(navArgs: BleSelectorScreenDestinationNavArgs): Direction =
      invoke(filter = navArgs.filter, type = navArgs.type)

  /**
   * A new list is built on every access, and its defaults match `invoke`: `filter` falls back to
   * an empty array and `type` may be null.
   */
  public override val arguments: List<NamedNavArgument>
    get() = listOf(navArgument("filter") {
      type = stringArrayNavType
      defaultValue = emptyArray<kotlin.String>()
    }, navArgument("type") {
      type = bleInfoTypeEnumNavType
      nullable = true
    })

  @Composable
  public override fun DestinationScope<BleSelectorScreenDestinationNavArgs>.Content() {
    // Destructuring follows the nav args constructor order, so `filter` comes first and `type`
    // second.
    val (filter, type) = navArgs
    BleSelectorScreen(
        filter = filter,
        type = type,
        resultBackNavigator = resultBackNavigator(bleInfoNavType)
    )
  }

  public override fun argsFrom(bundle: Bundle?): BleSelectorScreenDestinationNavArgs {
    // Although `filter` has a default, a null here is not replaced with an empty array; it throws.
    val filter = stringArrayNavType.safeGet(bundle, "filter")
        ?: throw RuntimeException("'filter' argument is not mandatory and not nullable but was not present!")
    // `type` is nullable, so a missing value simply passes through as null.
    val type = bleInfoTypeEnumNavType.safeGet(bundle, "type")
    return BleSelectorScreenDestinationNavArgs(
        filter = filter,
        type = type
    )
  }

  /**
   * Same lookup as the `Bundle` overload, used when the arguments are read from a
   * `SavedStateHandle`.
   */
  public override fun argsFrom(savedStateHandle: SavedStateHandle): BleSelectorScreenDestinationNavArgs {
    val filter = stringArrayNavType.get(savedStateHandle, "filter")
        ?: throw RuntimeException("'filter' argument is not mandatory and not nullable but was not present!")
    val type = bleInfoTypeEnumNavType.get(savedStateHandle, "type")
    return BleSelectorScreenDestinationNavArgs(
        filter = filter,
        type = type
    )
  }

  public override fun toString(): String = "BleSelectorScreenDestination"
}
