/*
 * Backs the vehicle create and edit form. It turns form events into new Display states and
 * one-shot effects such as navigation and validation messages. The state starts as Loading. A
 * missing vehicle id switches it at once to an empty Display with one default range. An existing
 * id instead waits for the stored vehicle and then follows its stored ranges. Picking a sensor
 * polls the device until it answers, keeps it in the state and then requests the vibration history
 * chart; the sensor, setup and history callbacks re-read the current state before writing. Saving
 * checks the form and then writes the vehicle with its ranges.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import android.annotation.SuppressLint
import android.app.Application
import androidx.core.util.toRange
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import llc.arma.common.AccelViewMode
import llc.arma.common.domain.Ble
import llc.arma.common.domain.ProgressState
import llc.arma.common.domain.Result
import llc.arma.common.getAccelerometerHistory
import llc.arma.common.getBleBySerial
import llc.arma.common.setupAccelerometer
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormContract.State.Display.BleState
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormContract.State.Display.HistoryState
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.usecase.GetVehicleById
import llc.arma.vgate.domain.usecase.GetVehicles
import llc.arma.vgate.domain.usecase.GetVibrationRangesByVehicleIdFlow
import llc.arma.vgate.domain.usecase.SaveVehicle

/**
 * The navigation arguments in savedStateHandle decide between create and edit mode. app serves as
 * the Context passed to getBleBySerial, setupAccelerometer and getAccelerometerHistory.
 */
@HiltViewModel
class VehicleFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getVibrationRangesByIdFlow: GetVibrationRangesByVehicleIdFlow,
    @SuppressLint("StaticFieldLeak") private val app: Application,
    private val getVehicleById: GetVehicleById,
    private val saveVehicle: SaveVehicle,
    private val getVehicles: GetVehicles
) : BaseViewModel<VehicleFormContract.State, VehicleFormContract.Event, VehicleFormContract.Effect>() {

    /**
     * Only init replaces Loading: at once in create mode, or on the first emission of the ranges
     * flow in edit mode. Most reducers below do nothing while the state is still Loading.
     */
    override fun setInitialState(): VehicleFormContract.State.Loading = VehicleFormContract.State.Loading

    /**
     * Holds the sensor lookup started by the latest OnBleSelected, so that a new selection can
     * cancel an earlier lookup that is still polling.
     */
    private var bleLoadingJob: Job? = null

    init {
        // argsFrom reads the destination arguments stored in the SavedStateHandle; a null
        // vehicleId means a new vehicle is being created.
        VehicleFormScreenDestination.argsFrom(savedStateHandle).also { args ->
            if (args.vehicleId == null) {
                // In create mode Display is set synchronously inside init, with no sensor and a
                // single unnamed range covering 0 to 16384. Only a sensor and a name are then
                // needed to pass the save checks.
                setState {
                    VehicleFormContract.State.Display(
                        vehicleId = null,
                        name = "",
                        bleSerial = null,
                        ble = null,
                        ranges = listOf(
                            VibrationRange(
                                id = 0,
                                vehicleId = 0,
                                name = "",
                                start = 0f,
                                end = 16384f
                            )
                        ),
                        history = HistoryState.NotSelected,
                        clearing = false
                    )
                }
            } else {
                // In edit mode the flow is collected with launchIn(this), so its collection runs
                // as a child of this viewModelScope coroutine and ends with the view model.
                viewModelScope.launch {
                    // The vehicle id must point to an existing vehicle. The non-null assertion
                    // throws if getVehicleById returns null.
                    getVehicleById(args.vehicleId)!!.also { vehicle ->
                        getVibrationRangesByIdFlow(args.vehicleId).onEach { ranges ->
                            val state = viewState.value
                            // Each emission from the ranges flow replaces ranges in the current
                            // Display, and any unsaved range edits are replaced along with them.
                            // Only the first emission, seen while the state is still Loading,
                            // builds Display from the stored vehicle.
                            when (state) {
                                is VehicleFormContract.State.Display -> {
                                    setState {
                                        state.copy(
                                            ranges = ranges
                                        )
                                    }
                                }

                                VehicleFormContract.State.Loading -> {
                                    setState {
                                        VehicleFormContract.State.Display(
                                            vehicleId = args.vehicleId,
                                            name = vehicle.name,
                                            bleSerial = vehicle.bleSerial,
                                            ble = null,
                                            ranges = ranges,
                                            history = HistoryState.NotSelected,
                                            clearing = false
                                        )
                                    }
                                }
                            }
                            // This is sent on every emission, so each change in the stored ranges
                            // restarts the sensor lookup for the vehicle's stored serial.
                            // bleLoadingJob cancels the previous lookup first.
                            setEvent(VehicleFormContract.Event.OnBleSelected(vehicle.bleSerial))
                        }.launchIn(this)
                    }
                }
            }
        }
    }

    /**
     * Each event goes to its own reduce overload together with the state that is current at
     * dispatch. Reducers that work inside a coroutine only see later changes if they read
     * viewState again.
     */
    override fun handleEvents(event: VehicleFormContract.Event) {
        when (event) {
            is VehicleFormContract.Event.OnAddRange -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnBleSelected -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnDeleteRange -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnRangeChanged -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnSave -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnNameChanged -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnSelectBle -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnSetupBle -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnRangeEdit -> reduce(
                viewState.value,
                event
            )

            is VehicleFormContract.Event.OnRefreshChart -> reduce(
                viewState.value,
                event
            )
        }
    }

    /**
     * The checks run in a fixed order: sensor, then ranges, then name. Only the first failing
     * check shows a message, and each failure returns before the navigation at the end.
     */
    private fun reduce(state: VehicleFormContract.State, event: VehicleFormContract.Event.OnSave) {
        viewModelScope.launch {
            when (state) {
                is VehicleFormContract.State.Display -> {
                    when {
                        state.bleSerial == null -> {
                            setEffect { VehicleFormContract.Effect.ShowBleNotSelected }
                            return@launch
                        }

                        state.ranges.isEmpty() -> {
                            setEffect { VehicleFormContract.Effect.ShowRangesIsEmpty }
                            return@launch
                        }

                        state.name.isEmpty() -> {
                            setEffect { VehicleFormContract.Effect.ShowVehicleNameIsEmpty }
                            return@launch
                        }

                        else -> {
                            // Every range id is reset to 0 before saving. An empty name becomes a
                            // fixed prefix followed by the range's id as it was before the reset,
                            // so the range with id 2 gets the prefix plus 2.
                            state.ranges.map {
                                it.copy(
                                    id = 0L,
                                    name = it.name.ifEmpty {
                                        "\u0421\u0442\u0430\u0442\u0443\u0441 ${it.id}"
                                    }
                                )
                            }.also { ranges ->
                                saveVehicle(
                                    id = state.vehicleId,
                                    bleSerial = state.bleSerial,
                                    name = state.name,
                                    ranges = ranges
                                )
                            }
                        }
                    }

                }

                VehicleFormContract.State.Loading -> Unit
            }
            // This is reached after a successful save and also when the state is still Loading, so
            // the screen navigates up in both cases. Validation failures return earlier and keep
            // the form open.
            setEffect {
                VehicleFormContract.Effect.Navigation.Up
            }
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnAddRange
    ) {
        when (state) {
            is VehicleFormContract.State.Display -> {
                viewModelScope.launch {
                    // The new range starts at the highest existing end and runs to 16384, or from
                    // 0 when there are no ranges. Its id is one above the largest id: ids 0 and 3
                    // give 4, and an empty list gives -1 + 1 = 0.
                    val start = state.ranges.maxOfOrNull { it.end } ?: 0f
                    val newRange = VibrationRange(
                        id = (state.ranges.maxOfOrNull { it.id } ?: -1L) + 1,
                        vehicleId = state.vehicleId ?: 0L,
                        name = "",
                        start = start,
                        end = 16384f
                    )
                    // This writes over the state captured at dispatch. The range is added before
                    // EditRange opens it, so a later OnRangeChanged with its id finds it in the
                    // list.
                    setState { state.copy(ranges = state.ranges + newRange) }
                    setEffect { VehicleFormContract.Effect.Navigation.EditRange(newRange) }
                }
            }

            VehicleFormContract.State.Loading -> Unit
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnRangeChanged
    ) {
        when (state) {
            is VehicleFormContract.State.Display -> {
                // The change is accepted only if start..end lies inside 0..16384, bounds included;
                // otherwise the event is dropped with no message. For example 100..20000 is
                // ignored, while 0..16384 passes.
                if ((0f..16384f).toRange().contains((event.start..event.end).toRange())) {
                    setState {
                        // first throws if no range has event.id, so the id must belong to a range
                        // that is still in the list. The edited range is removed and appended
                        // again, which moves it to the end of the list.
                        val range = state.ranges.first { it.id == event.id }
                        state.copy(
                            ranges = state.ranges.filter { it.id != event.id }
                                .plus(range.copy(name = event.name, start = event.start, end = event.end))
                        )
                    }
                }
            }

            VehicleFormContract.State.Loading -> Unit
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnRangeEdit
    ) {
        // Opens the range editor for the given range whatever the current state is.
        setEffect { VehicleFormContract.Effect.Navigation.EditRange(event.range) }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnSelectBle
    ) {
        when (state) {
            is VehicleFormContract.State.Display -> {
                viewModelScope.launch {
                    // Passes the sensor serials of all stored vehicles to the sensor selection
                    // screen.
                    getVehicles().also { vehicles ->
                        setEffect {
                            VehicleFormContract.Effect.Navigation.SelectBle(vehicles.map { it.bleSerial })
                        }
                    }
                }
            }

            VehicleFormContract.State.Loading -> Unit
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnSetupBle
    ) {
        // Formats the displayed device with its own history interval: clearing shows a spinner on
        // the formatting row until the result is reported.
        if (state is VehicleFormContract.State.Display && state.ble is BleState.Display) {
            viewModelScope.launch {
                setState { state.copy(clearing = true) }
                // The serial and historyInterval come from the state captured at dispatch, so
                // setup uses the device as it was displayed when the event was sent.
                val ble = state.ble.state
                val result = setupAccelerometer(ble.info.serial, app, ble.accelerometerState.historyInterval)
                // clearing is reset on a freshly read state so that edits made during setup are
                // kept. The result message is sent even if the state is no longer Display.
                val s = viewState.value
                if (s is VehicleFormContract.State.Display) setState { s.copy(clearing = false) }
                setEffect { VehicleFormContract.Effect.ShowClearResult(result.isSuccess) }
            }
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnBleSelected
    ) {
        // Cancelling the earlier job stops its polling loop at its next suspension. Only the most
        // recently selected serial can then write a device into the state.
        bleLoadingJob?.cancel()
        bleLoadingJob = viewModelScope.launch {
            // viewState is read again inside the coroutine instead of using the state passed in at
            // dispatch.
            when (val s = viewState.value) {
                is VehicleFormContract.State.Display -> setState {
                    s.copy(ble = BleState.Loading)
                }

                VehicleFormContract.State.Loading -> Unit
            }
            // Polls the device every 2 seconds until it answers
            val ble: Ble? = run {
                var ble: Ble? = null
                while (ble == null) {
                    val result = getBleBySerial(app, event.ble)
                    // Any Failure counts as no answer from the device; any other value is cast to
                    // Ble.
                    ble = if (result.value is Result.Failure<*>) null else result.value as Ble
                    if (ble == null) {
                        delay(2_000)
                    }
                }
                ble
            }
            // Only an accelerometer is kept. Any other Ble kind leaves ble in Loading and
            // bleSerial as it was, and no chart refresh follows.
            if (ble is Ble.Accelerometer) {
                when (val s = viewState.value) {
                    is VehicleFormContract.State.Display -> {
                        setState {
                            s.copy(
                                bleSerial = ble.info.serial,
                                ble = BleState.Display(ble)
                            )
                        }
                    }

                    VehicleFormContract.State.Loading -> Unit
                }
                // OnRefreshChart takes bleSerial and ble from the view state, so it is sent only
                // after both have been set here.
                setEvent(VehicleFormContract.Event.OnRefreshChart)

            }
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnRefreshChart
    ) {
        // History is fetched only when the state has a serial and a displayed device whose history
        // saving is Enabled in VIBRATION mode. In every other case the history field is left
        // unchanged.
        when (state) {
            is VehicleFormContract.State.Display -> {
                if (state.bleSerial != null && state.ble != null)
                    when (state.ble) {
                        is BleState.Display -> {
                            if (state.ble.state.accelerometerState.saveHistorySettings is Ble.Accelerometer.HistorySettings.Enabled) {
                                val mode =
                                    state.ble.state.accelerometerState.saveHistorySettings.mode
                                if (mode == AccelViewMode.VIBRATION) {
                                    val bleSerial = state.bleSerial
                                    // Loading carries the serial so that results arriving later
                                    // can be matched against the sensor that is currently picked.
                                    setState {
                                        state.copy(
                                            history = HistoryState.Loading(bleSerial)
                                        )
                                    }
                                    viewModelScope.launch {
                                        // lastOrNull collects the whole history flow and keeps
                                        // only its final value. An empty flow gives null, which
                                        // the run branch below turns into Error.
                                        getAccelerometerHistory(
                                            address = bleSerial,
                                            app = app
                                        ).lastOrNull()
                                            ?.also { history ->
                                                if (history.value is Result.Failure<*>) {
                                                    // State is re-read after the fetch, because ranges,
                                                    // name or ble may have changed while it ran; the
                                                    // result of a sensor no longer picked is dropped.
                                                    val s = viewState.value
                                                    if (s is VehicleFormContract.State.Display && s.bleSerial == bleSerial) setState {
                                                        s.copy(
                                                            history = HistoryState.Error(
                                                                bleSerial
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    // A value that is not a failure is cast to a
                                                    // progress state. Only Finished produces the chart;
                                                    // a final value that is still Progress is shown as
                                                    // Error.
                                                    val progress = history.value as ProgressState<List<Ble.Accelerometer.HistoryPoint>>
                                                    val s = viewState.value
                                                    when (progress) {
                                                        is ProgressState.Finished<*> -> {
                                                            if (s is VehicleFormContract.State.Display && s.bleSerial == bleSerial) setState {
                                                                s.copy(
                                                                    history = HistoryState.Display(
                                                                        bleSerial,
                                                                        progress.data as List<Ble.Accelerometer.HistoryPoint>
                                                                    )
                                                                )
                                                            }
                                                        }

                                                        is ProgressState.Progress -> {
                                                            if (s is VehicleFormContract.State.Display && s.bleSerial == bleSerial) setState {
                                                                s.copy(
                                                                    history = HistoryState.Error(
                                                                        bleSerial
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    }
                                                }

                                            } ?: run {
                                            // For an empty flow the same check applies: Error is
                                            // written only while the same serial is still picked.
                                            val s = viewState.value
                                            if (s is VehicleFormContract.State.Display && s.bleSerial == bleSerial) setState {
                                                s.copy(
                                                    history = HistoryState.Error(
                                                        bleSerial
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        else -> Unit
                    }
            }

            VehicleFormContract.State.Loading -> {}
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnDeleteRange
    ) {
        when (state) {
            is VehicleFormContract.State.Display -> {
                // Removes ranges by equality of the whole value, so every range equal to
                // event.range is removed. A range that was edited after the event was built no
                // longer matches.
                setState { state.copy(ranges = state.ranges.filter { it != event.range }) }
            }

            VehicleFormContract.State.Loading -> Unit
        }
    }

    private fun reduce(
        state: VehicleFormContract.State,
        event: VehicleFormContract.Event.OnNameChanged
    ) {
        // The new name is copied into the state captured at dispatch, from inside a coroutine.
        viewModelScope.launch {
            when (state) {
                is VehicleFormContract.State.Display -> {
                    setState { state.copy(name = event.name) }
                }

                VehicleFormContract.State.Loading -> Unit
            }
        }
    }

}

/**
 * Вспомогательная функция повторных попыток получения значения.
 */
suspend inline fun <T> retryUntilNotNull(
    retryDelay: Long = 5000L,
    onNewAttempt: (attempt: Int) -> Unit,
    block: () -> T?
): T? {
    // Calls block until it returns a non-null value. After each null it reports the attempt count
    // and then waits retryDelay milliseconds. Two nulls followed by a value give onNewAttempt(1)
    // and onNewAttempt(2) and a total wait of twice retryDelay. It returns only a non-null result
    // even though the declared type is T?.
    var attempt = 0
    var result: T? = null
    while (result == null) {
        result = block()
        if (result == null) {
            attempt++
            onNewAttempt(attempt)
            // Because the function is inline and suspend, delay and any suspend calls inside block
            // run in the caller's coroutine.
            delay(retryDelay)
        }
    }
    return result
}
