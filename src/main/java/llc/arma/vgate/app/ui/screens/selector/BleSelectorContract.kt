/*
 * Defines the selector screen's contract. The state holds the devices to show, and the only event
 * is picking one. Effects ask to navigate back, either plainly or with the chosen device as the
 * result.
 */
package llc.arma.vgate.app.ui.screens.selector

import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class BleSelectorContract {

    sealed class Event: ViewEvent {
        data class OnSelect(val ble: BleInfo) : Event()
    }

    data class State(val ble: List<BleInfo>) : ViewState

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            data object OnNavigateUp : Navigation()
            data class OnNavigateUpWithResult(val selected: BleInfo) : Navigation()
        }
    }
}
