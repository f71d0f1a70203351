/*
 * Declares the export settings screen's states, user events and side effects as sealed types, so a
 * `when` over each can cover every case exhaustively. Of these, only Display and DstSelected carry
 * data.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export

import android.net.Uri
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class ExportSettingsContract {
    sealed class State: ViewState {
        data object Loading: State()
        data class Display(
            val config: String
        ): State()
        data object Success: State()
    }

    sealed class Event: ViewEvent {
        data object OnSelectDst: Event()
        data class DstSelected(val path: Uri): Event()
        data object OnCancel: Event()
    }

    sealed class Effect: ViewSideEffect {
        /**
         * Navigation effects form their own sealed subgroup, so they can be matched together apart
         * from SelectDst.
         */
        sealed class Navigation: Effect() {
            data object Up: Navigation()
        }
        data object SelectDst: Effect()
    }
}
