/*
 * Declares the states, user events and side effects passed between the read-settings screen and
 * its view model: a prompt or success state, import, cancel and file-chosen events, and
 * navigate-up or choose-file effects.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read

import android.net.Uri
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class ReadSettingsContract {

    sealed class State : ViewState {
        data object Display : State()
        data object Success : State()
    }

    sealed class Event : ViewEvent {
        data object OnImport : Event()
        data object OnCancel : Event()

        data class OnConfigSelected(val uri: Uri) : Event()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            data object Up : Navigation()
        }

        data object SelectFile : Effect()
    }
}
