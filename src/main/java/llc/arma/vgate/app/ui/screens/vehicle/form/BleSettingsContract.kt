/*
 * Describes the screen's state machine. Loading comes before any interval is known, Display allows
 * editing, and Sending covers a save. Error or Success follows a save. Every state but Loading
 * carries the interval, so the value survives each transition.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

object BleSettingsContract {
    sealed class State : ViewState {
        data object Loading : State()
        data class Display(val historyInterval: Long) : State()
        data class Error(val historyInterval: Long) : State()
        data class Sending(val historyInterval: Long) : State()
        data class Success(val historyInterval: Long) : State()
    }

    sealed class Event : ViewEvent {
        data class OnHistoryIntervalChanged(val interval: Long) : Event()
        data object OnSave : Event()
        data object OnNavigateUp : Event()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            data object Up : Navigation()
        }
    }
}
