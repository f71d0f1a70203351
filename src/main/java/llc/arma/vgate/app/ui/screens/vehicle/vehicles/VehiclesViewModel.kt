/*
 * Drives the vehicles screen by merging the report receiver and vehicle flows into one Display
 * state and turning UI events into state changes, background deletions or navigation effects.
 * State starts as Loading and is replaced once both flows have emitted. Every later emission of
 * either flow rebuilds Display from the newest lists. handleEvents sends each event type to its
 * own reduce overload, and most overloads ignore the state they are given.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesContract.State
import llc.arma.vgate.domain.usecase.DeleteReportReceiver
import llc.arma.vgate.domain.usecase.DeleteVehicle
import llc.arma.vgate.domain.usecase.GetReportReceiverFlow
import llc.arma.vgate.domain.usecase.GetVehiclesFlow

@HiltViewModel
class VehiclesViewModel @Inject constructor(
    getVehiclesFlow: GetVehiclesFlow,
    getReportReceiverFlow: GetReportReceiverFlow,
    private val deleteVehicle: DeleteVehicle,
    private val deleteReportReceiver: DeleteReportReceiver
) : BaseViewModel<State, Event, Effect>() {

    init {
        // combine waits for a first value from both flows, so the screen stays Loading until
        // receivers and vehicles have each arrived; launchIn ties the collection to viewModelScope
        // so it stops with the ViewModel.
        getReportReceiverFlow().combine(getVehiclesFlow()) { receivers, vehicles ->
            setState {
                State.Display("email", "email", receivers, vehicles)
            }
        }.launchIn(viewModelScope)
    }

    override fun setInitialState(): State = State.Loading

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.OnAddVehicle -> reduce(viewState.value, event)
            is Event.OnDeleteVehicle -> reduce(viewState.value, event)
            is Event.OnVehicleEdit -> reduce(viewState.value, event)
            is Event.OnAddEmailReportReceiver -> reduce(viewState.value, event)
            is Event.OnEmailChanged -> reduce(viewState.value, event)
            is Event.OnEditReportReceiver -> reduce(viewState.value, event)
            is Event.OnDeleteReportReceiver -> reduce(viewState.value, event)
            is Event.OnAddHttpReportReceiver -> reduce(viewState.value, event)
        }
    }

    private fun reduce(state: State, event: Event.OnEmailChanged) {
        // While still Loading there is no Display to copy, so the email change is dropped.
        if (state !is State.Display) return
        setState { state.copy(email = event.email) }
    }

    private fun reduce(state: State, event: Event.OnAddEmailReportReceiver) = setEffect {
        Effect.Navigation.EmailReportReceiverForm(null)
    }

    private fun reduce(state: State, event: Event.OnAddHttpReportReceiver) = setEffect {
        Effect.Navigation.HttpReportReceiverForm(null)
    }

    private fun reduce(state: State, event: Event.OnDeleteReportReceiver) {
        // The deletion runs as a coroutine and its result is not written to state here; any change
        // to the shown list comes through the combined flows in init.
        viewModelScope.launch { deleteReportReceiver(event.receiverId) }
    }

    /**
     * An id not found in the Display list, or a Loading state, falls to the else branch and opens
     * the HTTP form.
     */
    private fun reduce(state: State, event: Event.OnEditReportReceiver) = setEffect {
        // Each kind of receiver has its own form.
        when ((state as? State.Display)?.receivers?.find { it.id == event.receiverId }) {
            is ReportReceiver.Email -> Effect.Navigation.EmailReportReceiverForm(event.receiverId)
            else -> Effect.Navigation.HttpReportReceiverForm(event.receiverId)
        }
    }

    private fun reduce(state: State, event: Event.OnAddVehicle) = setEffect {
        Effect.Navigation.VehicleForm(null)
    }

    private fun reduce(state: State, event: Event.OnDeleteVehicle) {
        viewModelScope.launch { deleteVehicle(event.id) }
    }

    /**
     * OnAddVehicle sends null, but this passes the edited vehicle's id to the form.
     */
    private fun reduce(state: State, event: Event.OnVehicleEdit) = setEffect {
        Effect.Navigation.VehicleForm(event.id)
    }
}
