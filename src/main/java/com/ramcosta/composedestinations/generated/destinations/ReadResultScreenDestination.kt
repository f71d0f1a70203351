/*
 * Registers the result screen as a navigation destination whose route carries one mandatory Long,
 * resultId. Callers build a Direction with invoke, the navigation host matches the route pattern
 * and parses the path segment using the arguments list, and Content destructures the parsed args
 * and passes resultId to ReadResultScreen along with the navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.vgate.app.ui.screens.result.ReadResultScreen

public object ReadResultScreenDestination : BaseRoute(),
    TypedDestinationSpec<ReadResultScreenDestinationNavArgs> {
  override val baseRoute: String = "read_result_screen"

  override val route: String = """read_result_screen/{resultId}"""

  /**
   * Fills the {resultId} placeholder of route: for example, resultId 42 yields read_result_screen/
   * followed by longNavType's encoding of 42.
   */
  public operator fun invoke(resultId: Long): Direction =
      Direction("$baseRoute/${longNavType.serializeValue(resultId)}")

  override fun invoke(navArgs: ReadResultScreenDestinationNavArgs): Direction =
      with(navArgs) {
        invoke(resultId)
      }

  override val arguments: List<NamedNavArgument>
    get() = listOf(
        navArgument("resultId") {
          type = longNavType
        }
    )

  @Composable
  override fun DestinationScope<ReadResultScreenDestinationNavArgs>.Content() {
    val (resultId) = navArgs
    ReadResultScreen(
        resultId = resultId,
        navigator = destinationsNavigator,
    )
  }

  /**
   * A missing value throws instead of falling back to a default, because resultId has no default.
   */
  override fun argsFrom(bundle: Bundle?): ReadResultScreenDestinationNavArgs {
    return ReadResultScreenDestinationNavArgs(
      resultId = longNavType.safeGet(bundle, "resultId")
          ?: throw RuntimeException("'resultId' argument is mandatory, but was not present!"),
    )
  }

  /**
   * Applies the same mandatory rule as the Bundle overload, but reads from a SavedStateHandle.
   */
  override fun argsFrom(savedStateHandle: SavedStateHandle): ReadResultScreenDestinationNavArgs {
    return ReadResultScreenDestinationNavArgs(
      resultId = longNavType.get(savedStateHandle, "resultId")
          ?: throw RuntimeException("'resultId' argument is mandatory, but was not present!"),
    )
  }

  override fun toString(): String {
    return "ReadResultScreenDestination"
  }
}
