/*
 * Wraps a navigator as a no-argument callback that goes back one screen each time it is invoked.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private class NavigateUpAction(private val receiver: DestinationsNavigator) : () -> Unit {
    override fun invoke() {
        receiver.navigateUp()
    }
}
