/*
 * A navigation destination with no arguments, so its route is just its base route. Its Content
 * renders HomeScreen and passes on the scope's destinationsNavigator so the screen can move to
 * other destinations.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import llc.arma.vgate.app.ui.screens.home.HomeScreen

data object HomeScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute = "home_screen"

    override val route = baseRoute

    /**
     * Needs no arguments, so the object itself serves as the Direction to navigate to.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content(
    ) {
        HomeScreen(
            navigator = destinationsNavigator
        )
    }
}
