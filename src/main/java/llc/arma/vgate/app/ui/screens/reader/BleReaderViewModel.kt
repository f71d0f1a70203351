/*
 * Runs a screen that reads data from a chosen vehicle. Each UI event goes to an overloaded reduce
 * function together with a snapshot of the current state. Most of these functions only emit
 * navigation effects. On vehicle selection, the read runs in viewModelScope and the state moves
 * from Loading to either Success or Error. Construction emits a VehicleSelector effect straight
 * away, so a vehicle is picked before any read starts.
 */
package llc.arma.vgate.app.ui.screens.reader

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.usecase.GetVehicleById
import llc.arma.vgate.domain.usecase.ReadVehicleById

@HiltViewModel
class BleReaderViewModel @Inject constructor(
    private val readVehicleById: ReadVehicleById,
    private val getVehicleById: GetVehicleById
) : BaseViewModel<BleReaderContract.State, BleReaderContract.Event, BleReaderContract.Effect>() {
    init {
        setEffect { BleReaderContract.Effect.Navigation.VehicleSelector }
    }

    override fun setInitialState() = BleReaderContract.State.Selecting

    /**
     * Each branch passes viewState.value as it is at dispatch time, so a reduce function sees the
     * state from before its own updates.
     */
    override fun handleEvents(event: BleReaderContract.Event) {
        when (event) {
            is BleReaderContract.Event.OnNavigateUp -> reduce(viewState.value, event)
            is BleReaderContract.Event.OnSelectVehicle -> reduce(viewState.value, event)
            is BleReaderContract.Event.OnVehicleSelected -> reduce(viewState.value, event)
            is BleReaderContract.Event.OnShowResult -> reduce(viewState.value, event)
        }
    }

    private fun reduce(
        state: BleReaderContract.State,
        event: BleReaderContract.Event.OnNavigateUp
    ) {
        setEffect { BleReaderContract.Effect.Navigation.Up }
    }

    private fun reduce(
        state: BleReaderContract.State,
        event: BleReaderContract.Event.OnSelectVehicle
    ) {
        setEffect { BleReaderContract.Effect.Navigation.VehicleSelector }
    }

    private fun reduce(
        state: BleReaderContract.State,
        event: BleReaderContract.Event.OnVehicleSelected
    ) {
        viewModelScope.launch {
            // Unknown vehicle: nothing to read
            val vehicle = getVehicleById(event.vehicleId) ?: return@launch
            // Loading is set only after the vehicle lookup succeeds, so an unknown id leaves the
            // state as it was.
            setState { BleReaderContract.State.Loading(vehicle, event.vehicleId) }
            val result = readVehicleById(event.vehicleId)

            if (result.success) {
                // Both outcomes carry result.id, so a failed read still records which result it
                // produced.
                setState { BleReaderContract.State.Success(event.vehicleId, result.id) }
            } else {
                setState { BleReaderContract.State.Error(event.vehicleId, result.id) }
            }
        }
    }

    private fun reduce(
        state: BleReaderContract.State,
        event: BleReaderContract.Event.OnShowResult
    ) {
        // In any other state, such as Loading or Error, the event is ignored, because only Success
        // holds a resultId.
        if (state is BleReaderContract.State.Success) {
            setEffect { BleReaderContract.Effect.Navigation.ReadResult(state.resultId) }
        }
    }
}
