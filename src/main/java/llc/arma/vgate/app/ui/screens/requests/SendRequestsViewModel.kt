/*
 * Drives the send-requests screen. After loading vehicles once, it merges the stream of send
 * requests with the status of the unique work named "Upload" into a Display state. It turns each
 * OnSend event into a navigation effect carrying that request's id. The state stays Loading until
 * the first merged value arrives.
 */
package llc.arma.vgate.app.ui.screens.requests

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.app.ui.screens.requests.SendRequestsContract.Effect
import llc.arma.vgate.app.ui.screens.requests.SendRequestsContract.Event
import llc.arma.vgate.app.ui.screens.requests.SendRequestsContract.State
import llc.arma.vgate.domain.usecase.GetSendRequestsFlow
import llc.arma.vgate.domain.usecase.GetVehicles

@HiltViewModel
class SendRequestsViewModel @Inject constructor(
    getSendRequestsFlow: GetSendRequestsFlow,
    getVehicles: GetVehicles,
    app: Application
) : BaseViewModel<State, Event, Effect>() {

    init {
        viewModelScope.launch {
            // The vehicle list is read once here, so every later emission matches requests against
            // this same snapshot.
            val vehicles = getVehicles()

            // combine emits only after both flows have produced a value, then again on each new
            // value from either one, and each emission replaces the whole state.
            combine(
                getSendRequestsFlow(),
                WorkManager.getInstance(app).getWorkInfosForUniqueWorkFlow("Upload")
            ) { requests, work ->
                setState {
                    // firstOrNull gives null when no Upload work exists. For example, requests r1
                    // (vehicleId 1) and r2 (vehicleId 9) with vehicles [1] yield a map holding
                    // only r1 to vehicle 1.
                    State.Display(
                        work.firstOrNull(),
                        // Requests whose vehicle is no longer known are left out
                        requests.associateWith { request ->
                            vehicles.find { it.id == request.vehicleId }
                        }.mapNotNull { it.value?.let { vehicle -> it.key to vehicle } }.toMap()
                    )
                }
            }.launchIn(this)
        }
    }

    override fun setInitialState(): State.Loading = State.Loading

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.OnSend -> reduce(viewState.value, event)
        }
    }

    private fun reduce(state: State, event: Event.OnSend) = setEffect {
        Effect.Navigation.RequestSend(event.requestId)
    }
}
