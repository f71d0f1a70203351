/*
 * Declares the send-requests screen as a destination with no arguments and a fixed route. Content
 * hands the navigator to SendRequestsScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.requests.SendRequestsScreen

public object SendRequestsScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "send_requests_screen"

  override val route: String = """send_requests_screen"""

  /**
   * Returns the object itself, because an argument-free route needs no filling.
   */
  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    SendRequestsScreen(destinationsNavigator)
  }

  override fun toString(): String {
    return "SendRequestsScreenDestination"
  }
}
