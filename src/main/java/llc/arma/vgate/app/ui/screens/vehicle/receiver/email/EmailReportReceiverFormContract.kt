/*
 * Defines the email receiver form's screen contract: it has a loading or display state, events for
 * editing and saving, and one effect that navigates up.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.email

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class EmailReportReceiverFormContract {

    sealed class State : ViewState {
        data object Loading : State()
        /**
         * correctEmail starts true and turns false only after a save finds the address invalid.
         */
        data class Display(
            val receiverId: Long?,
            val email: String,
            val correctEmail: Boolean
        ) : State()
    }

    sealed class Event : ViewEvent {
        data class OnEmailChanged(val email: String) : Event()
        data object OnSave : Event()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            data object Up : Navigation()
        }
    }

}
