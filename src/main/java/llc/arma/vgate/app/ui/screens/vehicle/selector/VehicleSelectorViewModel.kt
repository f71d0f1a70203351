/*
 * Drives the vehicle selector screen by listing only those vehicles from GetVehicles whose BLE
 * serial appears in the current scan, each paired with its scan record. A scan flow started in
 * init rebuilds the whole state on every emission. UI events become navigation effects: plain
 * back, or back with the selected vehicle id.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import llc.arma.common.getBleAroundFlow
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.usecase.GetVehicles

@HiltViewModel
class VehicleSelectorViewModel @Inject constructor(
    app: Application,
    getVehicles: GetVehicles
) : BaseViewModel<VehicleSelectorContract.State, VehicleSelectorContract.Event, VehicleSelectorContract.Effect>() {
    /**
     * The list stays empty until the first scan emission arrives.
     */
    override fun setInitialState(): VehicleSelectorContract.State = VehicleSelectorContract.State(mapOf())

    override fun handleEvents(event: VehicleSelectorContract.Event) {
        when (event) {
            is VehicleSelectorContract.Event.OnNavigateUp -> reduce(viewState.value, event)
            is VehicleSelectorContract.Event.OnVehicleSelected -> reduce(viewState.value, event)

        }
    }

    init {
        getBleAroundFlow(app)
            .onEach { bleAround ->
                val serialsAround = bleAround.map { it.serial }
                // getVehicles is called again on every scan emission rather than loaded once.
                val vehicles = getVehicles()

                Log.d(this::class.toString(), serialsAround.joinToString())
                // Keeps vehicles whose bleSerial is in the scan and sorts them by name. Each is
                // mapped to the first scan entry with that serial, which always exists because the
                // filter already matched it. Example: a scan with serials A and B and vehicles
                // with A and C gives one entry, the A vehicle.
                setState {
                    VehicleSelectorContract.State(
                        vehicles.filter { serialsAround.contains(it.bleSerial) }
                            .sortedBy { it.name }
                            .associateWith { vehicle -> bleAround.first { it.serial == vehicle.bleSerial } }
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Both reducers ignore the passed state and only emit an effect.
     */
    private fun reduce(state: VehicleSelectorContract.State, event: VehicleSelectorContract.Event.OnNavigateUp) {
        setEffect {
            VehicleSelectorContract.Effect.Navigation.Up
        }
    }

    private fun reduce(state: VehicleSelectorContract.State, event: VehicleSelectorContract.Event.OnVehicleSelected) {
        setEffect {
            VehicleSelectorContract.Effect.Navigation.UpWithResult(event.vehicleId)
        }
    }
}
