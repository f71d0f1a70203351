/*
 * Renders a rounded card for editing the recording settings of a BLE accelerometer, driven by a
 * Hilt-provided BleSettingsViewModel. The entry composable reads the view model's current state
 * and picks a body: nothing while loading, the editable list while displaying or sending, or a
 * result panel on success or error. Each button and menu choice is forwarded to the view model as
 * an event. Leaving the screen happens only when the view model emits the Up effect, which the
 * entry composable collects and turns into a navigator call.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import llc.arma.common.domain.Ble
import llc.arma.vgate.app.ui.common.ShapeType

@Composable
@Suppress("FunctionName")
internal fun BleSettingsScreen(
    ble: Ble.Accelerometer,
    navigator: DestinationsNavigator,
) {
    // hiltViewModel obtains the view model from the nearest ViewModelStoreOwner, so the body
    // composables below share this instance through the parameter passed to them.
    val viewModel = hiltViewModel<BleSettingsViewModel>()
    val state = viewModel.viewState.value

    // Keying on Unit starts the collector once, when the screen enters composition, and cancels it
    // when the screen leaves. Recomposition does not restart it, so no effect is collected twice.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                // Up is the only effect handled here, and it only pops the back stack.
                BleSettingsContract.Effect.Navigation.Up -> navigator.navigateUp()
            }
        }
    }

    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp)) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(text = "Параметры записи", style = MaterialTheme.typography.titleLarge)
            when (state) {
                // While loading, only the title is shown under the card header.
                BleSettingsContract.State.Loading -> {}
                is BleSettingsContract.State.Display, is BleSettingsContract.State.Sending -> DisplayState(
                    when (state) {
                        is BleSettingsContract.State.Display -> state.historyInterval
                        is BleSettingsContract.State.Sending -> state.historyInterval
                        else -> 30_000L
                    },
                    viewModel
                )

                is BleSettingsContract.State.Error -> ErrorState(viewModel)
                is BleSettingsContract.State.Success -> SuccessState(viewModel)
            }
        }
    }
}


/**
 * Shows the recording rows with the chosen interval and the Cancel and Save actions. The interval
 * comes in as a parameter, but the view model state is read again here to decide whether the
 * buttons are enabled.
 */
@Composable
fun DisplayState(
    interval: Long,
    viewModel: BleSettingsViewModel,
) {
    val state = viewModel.viewState.value
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // These three rows show fixed text and are not bound to any state.
        ListItem(ShapeType.Start, "Запись", "Включена")
        ListItem(ShapeType.Middle, "Значение", "Вибрация")
        ListItem(ShapeType.Middle, "Масштаб", "S_2")
        Box {
            // Remembered inside this Box so the menu's open flag survives recomposition. Tapping
            // the row sets it, and a dismiss or a pick clears it.
            var expanded by remember { mutableStateOf(false) }
            // toComponents gives total whole minutes plus the remaining seconds, so 90_000 ms
            // reads "1 мин. 30 сек." and 3_600_000 ms reads "60 мин. 0 сек.".
            ListItem(
                ShapeType.End,
                "Интервал записи",
                interval.toDuration(DurationUnit.MILLISECONDS).toComponents { minutes, seconds, _ ->
                    "$minutes мин. $seconds сек."
                },
                trailingIcon = {
                    Box {
                        Icon(Icons.Rounded.KeyboardArrowRight, null)
                        // The 240 dp height cap keeps the long list of options scrollable inside
                        // the popup.
                        DropdownMenu(
                            modifier = Modifier.heightIn(max = 240.dp),
                            expanded = expanded,
                            onDismissRequest = { expanded = false },
                        ) {
                            // Intervals from 10 seconds upwards in 10-second steps
                            repeat(100) {
                                // Index it runs from 0 to 99, so the options span 10_000 ms (0 min
                                // 10 s) to 1_000_000 ms (16 min 40 s). The label uses Int
                                // arithmetic and the event uses Long, but both give the same value
                                // across this range.
                                DropdownMenuItem(
                                    text = {
                                        ((it + 1) * 10_000).toDuration(DurationUnit.MILLISECONDS)
                                            .toComponents { minutes, seconds, _ ->
                                                Text(text = "$minutes мин. $seconds сек.")
                                            }
                                    },
                                    onClick = {
                                        expanded = false
                                        viewModel.setEvent(
                                            BleSettingsContract.Event.OnHistoryIntervalChanged(
                                                (it + 1) * 10_000L
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                },
                onClick = { expanded = true }
            )
        }
        // Both buttons are disabled during Sending, so neither a second save nor a navigation
        // request can be sent until the view model leaves that state.
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.align(Alignment.End),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FilledTonalButton(
                enabled = state !is BleSettingsContract.State.Sending,
                onClick = { viewModel.setEvent(BleSettingsContract.Event.OnNavigateUp) }
            ) {
                Text(text = "Отмена")
            }
            Button(
                enabled = state !is BleSettingsContract.State.Sending,
                onClick = { viewModel.setEvent(BleSettingsContract.Event.OnSave) }
            ) {
                Text(text = "Сохранить")
            }
        }
    }
}

/**
 * Shown after a successful save: a done icon and a single Close button that asks the view model to
 * navigate up.
 */
@Composable
fun SuccessState(viewModel: BleSettingsViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Surface(
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surfaceContainer
        ) {
            Icon(
                modifier = Modifier.padding(20.dp),
                imageVector = Icons.Rounded.Done,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Row(
            modifier = Modifier.align(Alignment.End),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Button(
                onClick = { viewModel.setEvent(BleSettingsContract.Event.OnNavigateUp) }
            ) {
                Text(text = "Закрыть")
            }
        }
    }
}

/**
 * Shown when saving fails. Retry sends OnSave again without reopening the list, so the retry uses
 * whatever interval the view model already holds.
 */
@Composable
fun ErrorState(viewModel: BleSettingsViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Surface(
            shape = CircleShape,
            color = MaterialTheme.colorScheme.errorContainer
        ) {
            Icon(
                modifier = Modifier.padding(20.dp),
                imageVector = Icons.Rounded.Warning,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onErrorContainer
            )
        }
        Row(
            modifier = Modifier.align(Alignment.End),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FilledTonalButton(
                onClick = { viewModel.setEvent(BleSettingsContract.Event.OnNavigateUp) }
            ) {
                Text(text = "Отмена")
            }
            // Retry and Cancel stay enabled here because this state is never Sending.
            Button(
                onClick = { viewModel.setEvent(BleSettingsContract.Event.OnSave) }
            ) {
                Text(text = "Повторить")
            }
        }
    }
}
