/*
 * Describes the vehicle selector destination, which takes no arguments: route equals baseRoute,
 * and invoke returns the object itself as the Direction. Content gives VehicleSelectorScreen a
 * result back navigator typed with longNavType, so the screen can send a Long back to whichever
 * destination opened it.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.selector.VehicleSelectorScreen

object VehicleSelectorScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute = "vehicle_selector_screen"

    override val route = "vehicle_selector_screen"

    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        VehicleSelectorScreen(
            resultBackNavigator(longNavType)
        )
    }

    override fun toString(): String = "VehicleSelectorScreenDestination"
}
