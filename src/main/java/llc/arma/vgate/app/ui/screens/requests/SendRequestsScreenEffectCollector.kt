package llc.arma.vgate.app.ui.screens.requests

import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Carries out the send queue's effects: sending a request opens the sender screen for it.
 */
class SendRequestsScreenEffectCollector(private val navigator: DestinationsNavigator) {
    fun collect(value: SendRequestsContract.Effect) {
        when (value) {
            is SendRequestsContract.Effect.Navigation.RequestSend ->
                navigator.navigate(EmailSenderScreenDestination(requestId = value.requestId))
            SendRequestsContract.Effect.Navigation.Up -> navigator.navigateUp()
        }
    }
}
