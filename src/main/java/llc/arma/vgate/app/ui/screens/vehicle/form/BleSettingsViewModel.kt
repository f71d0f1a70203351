/*
 * Holds the state of a screen that edits the accelerometer history interval of a BLE device passed
 * in through navigation arguments. Each event is routed to an overloaded reduce. Edits change the
 * interval only in Display. A save runs in viewModelScope and moves through Sending to Success or
 * Error. Back navigation emits an effect.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.common.domain.Result
import llc.arma.common.setupAccelerometer
import llc.arma.vgate.app.ui.BaseViewModel

@HiltViewModel
class BleSettingsViewModel @Inject constructor(
    private val app: Application,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<BleSettingsContract.State, BleSettingsContract.Event, BleSettingsContract.Effect>() {

    /**
     * The starting interval comes from the device's current accelerometer state in the navigation
     * arguments, so Loading is replaced right away.
     */
    init {
        with(BleSettingsScreenDestination.argsFrom(savedStateHandle)) {
            setState {
                BleSettingsContract.State.Display(
                    historyInterval = ble.accelerometerState.historyInterval
                )
            }
        }
    }

    override fun setInitialState() = BleSettingsContract.State.Loading

    override fun handleEvents(event: BleSettingsContract.Event) {
        when (event) {
            is BleSettingsContract.Event.OnHistoryIntervalChanged -> reduce(viewState.value, event)
            is BleSettingsContract.Event.OnSave -> reduce(viewState.value, event)
            is BleSettingsContract.Event.OnNavigateUp -> reduce(viewState.value, event)
        }
    }

    private fun reduce(
        state: BleSettingsContract.State,
        event: BleSettingsContract.Event.OnNavigateUp,
    ) = setEffect {
        BleSettingsContract.Effect.Navigation.Up
    }

    private fun reduce(
        state: BleSettingsContract.State,
        event: BleSettingsContract.Event.OnHistoryIntervalChanged,
    ) {
        // Edits are applied only in Display. In any other state the new interval is dropped and
        // the stored one is kept.
        when (state) {
            is BleSettingsContract.State.Display -> setState {
                state.copy(
                    historyInterval = event.interval
                )
            }

            else -> return
        }
    }

    private fun reduce(
        state: BleSettingsContract.State,
        event: BleSettingsContract.Event.OnSave,
    ) {
        viewModelScope.launch {
            val args = BleSettingsScreenDestination.argsFrom(savedStateHandle)
            // The interval is read from the state passed in at dispatch. Error and Success are
            // included so a finished save can be repeated.
            val interval = when (state) {
                is BleSettingsContract.State.Display -> state.historyInterval
                is BleSettingsContract.State.Error -> state.historyInterval
                is BleSettingsContract.State.Success -> state.historyInterval

                // nothing to save while loading or while a save is in progress
                BleSettingsContract.State.Loading, is BleSettingsContract.State.Sending -> return@launch
            }

            // Sending is set before the device call. An OnSave that arrives while that call runs
            // then meets the Sending branch above and is ignored.
            setState {
                BleSettingsContract.State.Sending(
                    historyInterval = interval
                )
            }
            val result = setupAccelerometer(args.ble.info.serial, app, interval)
            // Only a Result.Failure counts as an error, and any other value is treated as success.
            // For an interval of 5000, the state goes from Sending(5000) to either Error(5000) or
            // Success(5000).
            when (result.value) {
                is Result.Failure<*> -> setState {
                    BleSettingsContract.State.Error(
                        historyInterval = interval
                    )
                }

                else -> setState {
                    BleSettingsContract.State.Success(
                        historyInterval = interval
                    )
                }
            }
        }
    }
}
