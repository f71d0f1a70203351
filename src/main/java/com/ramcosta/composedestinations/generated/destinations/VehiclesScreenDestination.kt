/*
 * Describes the vehicles destination, which takes no arguments: the route is fixed, and invoke
 * returns the object itself as its Direction. Content passes the destinations navigator to
 * VehiclesScreen so that screen can open other destinations.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesScreen

object VehiclesScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute = "vehicles_screen"

    override val route = "vehicles_screen"

    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        VehiclesScreen(
            destinationsNavigator
        )
    }

    override fun toString(): String = "VehiclesScreenDestination"
}
