/*
 * Holds the types for a vehicle edit form screen: its states, the user events it receives and the
 * one-off effects it emits. The screen is either Loading or Display. Display keeps the name, the
 * BLE serial, the vibration ranges and two sub-states, one for accelerometer data and one for
 * history, each with its own loading case. Events carry user input, and effects carry navigation
 * and messages that are not kept in state.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import llc.arma.common.domain.Ble
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.VibrationRange

class VehicleFormContract {
    sealed class State : ViewState {
        data object Loading : State()
        /**
         * vehicleId, bleSerial and ble are nullable, so Display can show a form with no id or no
         * sensor set.
         */
        data class Display(
            val vehicleId: Long?,
            val name: String,
            val bleSerial: String?,
            val ble: BleState?,
            val ranges: List<VibrationRange>,
            val history: HistoryState,
            val clearing: Boolean,
        ) : State() {
            sealed class BleState {
                data object Loading : BleState()
                data class Display(val state: Ble.Accelerometer) : BleState()
            }

            /**
             * Every case except NotSelected carries the ble string it was made for.
             */
            sealed class HistoryState {
                data object NotSelected : HistoryState()
                data class Loading(val ble: String) : HistoryState()
                data class Error(val ble: String) : HistoryState()
                data class Display(
                    val ble: String,
                    val history: List<Ble.Accelerometer.HistoryPoint>,
                ) : HistoryState()
            }
        }

    }

    sealed class Event : ViewEvent {
        data object OnSave : Event()
        data object OnSetupBle : Event()
        data object OnSelectBle : Event()
        data class OnNameChanged(val name: String) : Event()
        data class OnBleSelected(val ble: String) : Event()

        data class OnDeleteRange(val range: VibrationRange) : Event()
        data class OnRangeEdit(val range: VibrationRange) : Event()
        data object OnAddRange : Event()
        /**
         * Sends the edited range as separate id, name, start and end values rather than as a
         * VibrationRange.
         */
        data class OnRangeChanged(
            val id: Long,
            val name: String,
            val start: Float,
            val end: Float,
        ) : Event()

        data object OnRefreshChart : Event()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            /**
             * selected is a list, so more than one BLE string can be passed.
             */
            data class SelectBle(val selected: List<String>) : Navigation()
            data class EditRange(val range: VibrationRange) : Effect()
            data object Up : Navigation()
        }

        data object ShowVehicleNameIsEmpty : Effect()
        data object ShowBleNotSelected : Effect()
        data object ShowRangesIsEmpty : Effect()
        /**
         * One effect reports both outcomes through success.
         */
        data class ShowClearResult(val success: Boolean) : Effect()
    }
}
