/*
 * Declares the read-settings screen as a destination with no arguments, shown as a dialog rather
 * than a full screen. Its route is a fixed string, and Content passes the navigator to
 * ReadSettingsScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.read.ReadSettingsScreen

public object ReadSettingsScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "read_settings_screen"

  override val route: String = """read_settings_screen"""

  override val style: DestinationStyle = DestinationStyle.Dialog.Default

  /**
   * The object itself serves as the Direction, because the route has no placeholders to fill.
   */
  public operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    ReadSettingsScreen(destinationsNavigator)
  }

  override fun toString(): String {
    return "ReadSettingsScreenDestination"
  }
}
