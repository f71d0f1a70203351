/*
 * Defines the reader screen's contract: events the UI sends, states it renders and one-shot
 * navigation effects it emits.
 */
package llc.arma.vgate.app.ui.screens.reader

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.Vehicle

class BleReaderContract {

    sealed class Event : ViewEvent {
        data class OnVehicleSelected(val vehicleId: Long) : Event()
        data object OnSelectVehicle : Event()
        data object OnShowResult : Event()
        data object OnNavigateUp : Event()
    }

    /**
     * Only Loading carries the full Vehicle; Error and Success instead carry a resultId, which is
     * the value a ReadResult navigation needs.
     */
    sealed class State : ViewState {
        data object Selecting : State()
        data class Loading(val vehicle: Vehicle, val vehicleId: Long) : State()
        data class Error(val vehicleId: Long, val resultId: Long) : State()
        data class Success(val vehicleId: Long, val resultId: Long) : State()
    }

    sealed class Effect : ViewSideEffect {
        /**
         * Every effect is navigation, and each one maps to exactly one navigator call in
         * BleReaderEffectCollector.
         */
        sealed class Navigation : Effect() {
            data object VehicleSelector : Navigation()
            data object Up : Navigation()
            data class ReadResult(val readResultId: Long) : Navigation()
        }
    }
}
