/*
 * Defines the UI contract of the send requests screen. It has one send event carrying a request
 * id, a Loading state followed by Display, and navigation effects for sending a request or going
 * up.
 */
package llc.arma.vgate.app.ui.screens.requests

import androidx.work.WorkInfo
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle

class SendRequestsContract {

    sealed class Event: ViewEvent {
        data class OnSend(val requestId: Long) : Event()
    }

    sealed class State : ViewState {
        /**
         * Maps each send request to its vehicle, so a request appears at most once. The
         * WorkManager status may be null.
         */
        data class Display(
            val info: WorkInfo?,
            val sendRequests: Map<SendRequest, Vehicle>
        ) : State()

        data object Loading : State()
    }

    sealed class Effect: ViewSideEffect {
        sealed class Navigation: Effect() {

            data class RequestSend(val requestId: Long): Navigation()

            data object Up: Navigation()
        }
    }

}
