/*
 * Loads stored read results and vehicles once, when the view model is created. It pairs each
 * result with its vehicle and publishes them as a Display state, which replaces the initial
 * Loading state. Two UI events are handled. One resends a result in a coroutine and reports
 * success or failure as a one-shot effect. The other emits a navigation effect that opens that
 * result.
 */
package llc.arma.vgate.app.ui.screens.reads

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.usecase.GetReadResults
import llc.arma.vgate.domain.usecase.GetVehicles
import llc.arma.vgate.domain.usecase.ResendReadResult

@HiltViewModel
class BleReadsViewModel @Inject constructor(
    private val getReadResults: GetReadResults,
    private val getVehicles: GetVehicles,
    private val resendReadResult: ResendReadResult
) : BaseViewModel<BleReadsContract.State, BleReadsContract.Event, BleReadsContract.Effect>() {

    init {
        viewModelScope.launch {
            val vehicles = getVehicles()
            val readResult = getReadResults()
            // Results whose vehicle is not found are left out of the displayed map
            val vehicleMapping = readResult.associateWith { vehicles.firstOrNull { vehicle -> vehicle.id == it.vehicleId } }
            // Null entries are filtered out before the !! cast, so the cast cannot throw. For
            // example, three results where one has a vehicleId with no match yield a map of two.
            setState { BleReadsContract.State.Display(vehicleMapping.filterValues { it != null }.mapValues { it.value!! }) }
        }
    }

    override fun setInitialState(): BleReadsContract.State.Loading = BleReadsContract.State.Loading

    override fun handleEvents(event: BleReadsContract.Event) {
        when(event) {
            is BleReadsContract.Event.OnSend -> reduce(viewState.value, event)
            is BleReadsContract.Event.OnShow -> reduce(viewState.value, event)
        }
    }

    private fun reduce(state: BleReadsContract.State, event: BleReadsContract.Event.OnSend) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the resend is cancelled with the view model. The
            // displayed state is not changed here.
            val isSuccess = resendReadResult(event.readResultId)
            if(isSuccess)
                setEffect { BleReadsContract.Effect.ShowResendSucceed }
            else
                setEffect { BleReadsContract.Effect.ShowResendFailed }
        }
    }

    private fun reduce(state: BleReadsContract.State, event: BleReadsContract.Event.OnShow) {
        setEffect { BleReadsContract.Effect.Navigation.NavigateToReadResult(event.readResultId) }
    }

}
