/*
 * Defines the vehicle selector screen's contract: UI events, the rendered state, and one-shot
 * navigation effects the view model sends back.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector

import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.Vehicle

class VehicleSelectorContract {
    sealed class Event : ViewEvent {
        data class OnVehicleSelected(val vehicleId: Long): Event()
        object OnNavigateUp : Event()
    }

    data class State(val vehicles: Map<Vehicle, BleInfo>) : ViewState
    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            object Up : Navigation()
            /**
             * Goes back and carries the chosen vehicle id to the previous screen.
             */
            data class UpWithResult(val vehicleId: Long) : Navigation()
        }
    }
}
