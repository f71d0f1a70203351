/*
 * Defines the screen's states, view events and side effects as nested sealed types, so `when` can
 * match each kind exhaustively.
 */
package llc.arma.vgate.app.ui.screens.sender

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class EmailSenderContract {
	// region Types
	sealed class State : ViewState {
		data object Loading : State()

		/**
		 * Holds the Throwable taken from a failed send, so the view can show it.
		 */
		data class Error(val error: Throwable) : State()

		data object Success : State()
	}

	sealed class Event : ViewEvent {
		data object OnNavigateUp : Event()

		data object OnRetry : Event()
	}

	sealed class Effect : ViewSideEffect {
		sealed class Navigation : Effect() {
			data object Up : Navigation()
		}
	}
	// endregion
}
