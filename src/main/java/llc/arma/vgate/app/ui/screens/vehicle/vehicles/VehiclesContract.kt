/*
 * Defines the messages for a vehicles screen: Event values come in from the user, State is either
 * Loading or a Display snapshot, and Effect.Navigation values are one-off requests to open a form
 * or go Up. Events name their target vehicle or report receiver by Long id.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.Vehicle

class VehiclesContract {
    sealed class Event : ViewEvent {
        data object OnAddVehicle : Event()
        data object OnAddEmailReportReceiver : Event()
        data object OnAddHttpReportReceiver : Event()
        data class OnVehicleEdit(val id: Long) : Event()
        data class OnDeleteVehicle(val id: Long) : Event()
        data class OnEmailChanged(val email: String) : Event()
        data class OnEditReportReceiver(val receiverId: Long) : Event()
        data class OnDeleteReportReceiver(val receiverId: Long) : Event()
    }


    sealed class State : ViewState {
        data class Display(
            val email: String,
            val originEmail: String,
            val receivers: List<ReportReceiver>,
            val vehicles: List<Vehicle>
        ) : State()

        /**
         * Loading carries no data, so any email, receivers or vehicles shown must come from a
         * Display value.
         */
        data object Loading : State()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            /**
             * The target ids are nullable, so each form can be requested with or without an id.
             */
            data class VehicleForm(val vehicleId: Long?) : Navigation()
            data class EmailReportReceiverForm(val receiverId: Long?) : Navigation()
            data class HttpReportReceiverForm(val receiverId: Long?) : Navigation()
            data object Up : Navigation()
        }
    }
}
