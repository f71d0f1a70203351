/*
 * Turns each vehicle-form effect from a flow into a UI action. Validation and clear-result effects
 * launch a coroutine in the given scope to show a snackbar. Navigation effects call the navigator
 * directly inside emit. Because showing a snackbar suspends until it is dismissed, launching it
 * keeps emit from holding up the collected flow.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestination
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import llc.arma.common.domain.BleInfo

/**
 * Handles one-off effects of the vehicle form: shows snackbars and performs navigation.
 */
class VehicleFormEffectCollector(
    private val scope: CoroutineScope,
    private val navigator: DestinationsNavigator,
    private val keyboardController: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
): FlowCollector<VehicleFormContract.Effect> {

    override suspend fun emit(value: VehicleFormContract.Effect) {
        when (value) {
            // The three validation cases hide the soft keyboard first, when a controller was
            // supplied, and then show their message.
            VehicleFormContract.Effect.ShowBleNotSelected -> scope.launch {
                keyboardController?.hide()
                snackbarHostState.showSnackbar("Выберите BLE")
            }

            VehicleFormContract.Effect.ShowRangesIsEmpty -> scope.launch {
                keyboardController?.hide()
                snackbarHostState.showSnackbar("Добавьте диапозон")
            }

            VehicleFormContract.Effect.ShowVehicleNameIsEmpty -> scope.launch {
                keyboardController?.hide()
                snackbarHostState.showSnackbar("Введите название ТС")
            }

            is VehicleFormContract.Effect.ShowClearResult -> scope.launch {
                // The success flag alone picks the message, and unlike the validation cases, this
                // one leaves the keyboard as it is.
                val message = if (value.success) {
                    "Форматирование завершено"
                } else {
                    "Ошибка форматирования"
                }
                snackbarHostState.showSnackbar(message)
            }

            is VehicleFormContract.Effect.Navigation.SelectBle -> {
                // The selected list is copied into an array for the destination, and the selector
                // is opened for the accelerometer type.
                navigator.navigate(BleSelectorScreenDestination(value.selected.toTypedArray(), BleInfo.Type.ACCELEROMETER))
            }

            // This runs without launching a coroutine, so it happens before emit returns.
            VehicleFormContract.Effect.Navigation.Up -> navigator.navigateUp()

            is VehicleFormContract.Effect.Navigation.EditRange -> {
                navigator.navigate(RangeFormScreenDestination(value.range))
            }
        }
    }
}
