/*
 * Shows a reading flow in four states, each drawn full-screen from one view model: choosing a
 * device, reading from it, success and error. The screen reads the view model's current state and
 * draws the panel that matches it. Button taps become contract events sent through setEvent.
 * One-shot effects from the view model are handed to an effect collector that owns the navigator,
 * so navigation prompted by the view model happens there rather than in these composables. A Long
 * id returned by the vehicle selector screen comes back as a selection event.
 */
package llc.arma.vgate.app.ui.screens.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.VehicleSelectorScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import llc.arma.vgate.app.ui.screens.requests.backIcon

/**
 * Root-graph destination that takes two things from the navigation library: a result recipient
 * typed to the selector destination, which carries back a Long id, and the navigator, which the
 * back arrow and the effect collector use.
 */
@Destination<RootGraph>
@Composable
fun BleReaderScreen(
    vehicleSelectResult: ResultRecipient<VehicleSelectorScreenDestination, Long>,
    navigator: DestinationsNavigator,
) {
    // The Hilt-provided view model is scoped to this destination, so recompositions reuse the same
    // instance and its state.
    val viewModel = hiltViewModel<BleReaderViewModel>()
    // The state is read once per composition and passed down, so each panel gets the concrete
    // subtype that the when below has already matched.
    val state = viewModel.viewState.value

    // When the selector screen returns an id, it is forwarded as OnVehicleSelected, the same event
    // the error panel's retry sends.
    vehicleSelectResult.onResult {
        viewModel.setEvent(BleReaderContract.Event.OnVehicleSelected(it))
    }

    // The Unit key starts this collection once when the screen enters composition and does not
    // restart it on recomposition; leaving composition cancels it.
    LaunchedEffect(key1 = Unit) {
        viewModel.effect.collect(collector = BleReaderEffectCollector(navigator))
    }

    // The top bar's back arrow calls navigateUp directly, while the panels' cancel and back
    // buttons go through the view model as OnNavigateUp.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = navigator::navigateUp) { backIcon() }
                },
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Exactly one panel is shown for the current state, and each panel receives the state
            // narrowed to its own subtype.
            when (state) {
                is BleReaderContract.State.Selecting -> SelectorState(viewModel, state)
                is BleReaderContract.State.Error -> ErrorState(viewModel, state)
                is BleReaderContract.State.Loading -> LoadingState(viewModel, state)
                is BleReaderContract.State.Success -> SuccessState(viewModel, state)
            }

        }
    }
}

/**
 * Prompt panel: its button asks the view model to open device selection, and the chosen id comes
 * back through the result recipient above.
 */
@Composable
private fun SelectorState(
    viewModel: BleReaderViewModel,
    state: BleReaderContract.State.Selecting,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Every panel uses the same layout, a column capped at 270dp and centred in a full-size
        // box, so switching states keeps the content in the same place.
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Выберите BLE")
            Text(
                text = "Нажмите на кнопку ниже, чтобы выбрать BLE для чтения",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(16.dp))
            Button(onClick = {
                viewModel.setEvent(BleReaderContract.Event.OnSelectVehicle)
            }) {
                // Button labels use AutoSizeText with one line, so a long label shrinks to fit the
                // capped width instead of wrapping.
                AutoSizeText(
                    text = "Перейти к выбору BLE",
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Progress panel shown while a read is in progress; it has no actions, so only the top bar's back
 * arrow can leave it.
 */
@Composable
private fun LoadingState(
    viewModel: BleReaderViewModel,
    state: BleReaderContract.State.Loading,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ContainedLoadingIndicator()
            Spacer(Modifier.height(16.dp))
            // The device name comes from the Loading state itself, so the state must carry the
            // vehicle object and not just its id.
            Text(
                text = "Чтение данных с устройства\n\"${state.vehicle.name}\"",
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Result panel with two ways out: OnNavigateUp leaves the screen, and OnShowResult asks the view
 * model to show the data that was read.
 */
@Composable
private fun SuccessState(
    viewModel: BleReaderViewModel,
    state: BleReaderContract.State.Success,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty circle of a fixed 128dp serves as a status badge, green here and the
            // theme's error container colour in the error panel.
            Surface(
                modifier = Modifier.size(128.dp),
                shape = CircleShape,
                color = Color.Green.copy(alpha = 0.99f)
            ) { }
            Spacer(Modifier.height(16.dp))
            Text("Успешно")
            Text(
                text = "Данные с устройства успешно считаны и будут отправлены при подключении устройства к сети",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = { viewModel.setEvent(BleReaderContract.Event.OnNavigateUp) },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                AutoSizeText(
                    text = "К устройствам",
                    maxLines = 1
                )
            }
            Spacer(Modifier.height(8.dp))
            TextButton(onClick = {
                viewModel.setEvent(BleReaderContract.Event.OnShowResult)
            }) {
                AutoSizeText(
                    text = "Посмотреть результат",
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Failure panel: retry and cancel both go through the view model.
 */
@Composable
private fun ErrorState(
    viewModel: BleReaderViewModel,
    state: BleReaderContract.State.Error,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 270.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                modifier = Modifier.size(128.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.errorContainer
            ) { }
            Spacer(Modifier.height(16.dp))
            Text("Ошибка")
            Text(
                text = "Во время чтения данных произошла ошибка",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(16.dp))
            // Retry resends OnVehicleSelected with the id kept in the Error state, so a new read
            // follows the same path as a fresh selection, with no trip back to the selector.
            Button(
                onClick = {
                    viewModel.setEvent(
                        BleReaderContract.Event.OnVehicleSelected(
                            state.vehicleId
                        )
                    )
                },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                AutoSizeText(
                    text = "Ещё раз",
                    maxLines = 1
                )
            }
            Spacer(Modifier.height(8.dp))
            // Cancel sends OnNavigateUp, the same event as the success panel's back button.
            TextButton(
                onClick = { viewModel.setEvent(BleReaderContract.Event.OnNavigateUp) },
                modifier = Modifier.widthIn(min = 128.dp)
            ) {
                AutoSizeText(
                    text = "Отмена",
                    maxLines = 1
                )
            }
        }
    }
}
