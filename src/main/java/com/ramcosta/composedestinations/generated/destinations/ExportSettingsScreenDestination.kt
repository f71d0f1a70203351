/*
 * Declares a dialog-style destination with no arguments, whose route is just its base route.
 * Because the object itself serves as the Direction, invoke returns it unchanged, and Content
 * shows the export settings screen with the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsScreen

public object ExportSettingsScreenDestination : BaseRoute(), DirectionDestinationSpec {
    public override val baseRoute: String = "export_settings_screen"

    public override val route: String = baseRoute

    public override val style: DestinationStyle = DestinationStyle.Dialog.Default

    /**
     * No arguments need encoding, so the route never changes and the object can stand in as its
     * own Direction.
     */
    public operator fun invoke(): Direction = this

    @Composable
    public override fun DestinationScope<Unit>.Content() {
        ExportSettingsScreen(navigator = destinationsNavigator)
    }

    public override fun toString(): String = "ExportSettingsScreenDestination"
}
