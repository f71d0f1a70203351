/*
 * Adapts a navigator into a flow collector for the HTTP receiver form's side effects, so each
 * emitted effect runs its matching navigation call; Navigation.Up goes back one screen.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.FlowCollector

private class NavigateUpEffectCollector(private val navigator: DestinationsNavigator) : FlowCollector<HttpReceiverFormContract.Effect> {
    override suspend fun emit(value: HttpReceiverFormContract.Effect) {
        when (value) {
            HttpReceiverFormContract.Effect.Navigation.Up -> navigator.navigateUp()
        }
    }
}
