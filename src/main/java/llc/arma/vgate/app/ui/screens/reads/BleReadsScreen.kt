/*
 * Shows the list of BLE read results for the vehicles, with a loading indicator, an empty
 * placeholder or one card per read, all driven by the view model's state. User taps become
 * contract events sent to the view model. One-off effects come back through a flow and are handled
 * with the navigator and a snackbar host.
 */
package llc.arma.vgate.app.ui.screens.reads

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import llc.arma.vgate.app.ui.common.EmptyState
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.app.ui.screens.requests.backIcon
import llc.arma.vgate.app.ui.screens.requests.uploadIcon
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.Vehicle

/**
 * Created once and shared by every row. It uses a short date and a medium time in the device's
 * default locale.
 */
private val formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)

@Composable
fun BleReadsScreen(navigator: DestinationsNavigator) {
    val viewModel = hiltViewModel<BleReadsViewModel>()
    val state = viewModel.viewState.value

    // Remembered so the same host outlives recompositions and keeps any snackbar queued by an
    // effect.
    val snackbarHostState = remember { SnackbarHostState() }

    // With a Unit key this starts once when the screen enters composition and collects until it
    // leaves. Effects are handled one at a time, in the order they arrive, because collect runs
    // its lambda sequentially.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            effect.handle(navigator, snackbarHostState)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Title() },
                navigationIcon = {
                    IconButton(navigator::navigateUp) {
                        backIcon()
                    }
                }
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    ) { padding ->
        Column(
            Modifier.padding(padding)
        ) {
            // Rebinding the state to a local val lets it be smart-cast to Display in the first
            // branch.
            when (val state = state) {
                is BleReadsContract.State.Display -> DisplayState(viewModel, state)
                BleReadsContract.State.Loading -> LoadingState()
            }
        }
    }
}

@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ContainedLoadingIndicator()
    }
}

@Composable
private fun DisplayState(viewModel: BleReadsViewModel, state: BleReadsContract.State.Display) {
    // An empty result shows a centred placeholder, capped at 270 dp wide, instead of an empty
    // list.
    if (state.result.isEmpty())
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            EmptyState(
                "Список пуст",
                "Здесь будут отборажаться результаты чтения данных",
                Modifier.widthIn(max = 270.dp)
            )
        }
    else LazyColumn(
        contentPadding = PaddingValues(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Each element is destructured below into a read result and its vehicle.
        val list = state.result.toList()
        items(list) { item ->
            val (result, vehicle) = item
            // indexOf returns the first equal element, so two equal pairs would get the same
            // index. For three reads the rows get indexes 0, 1 and 2, each passed with size 3 so
            // ShapeType can pick that row's shape.
            val index = list.indexOf(item)

            // The show action is only reachable on successful reads, since the Surface is disabled
            // otherwise.
            ReadItem(
                shapeType = ShapeType.of(index, state.result.size),
                result = result,
                vehicle = vehicle,
                onUpload = { viewModel.setEvent(BleReadsContract.Event.OnSend(result.id)) },
                onShow = {
                    viewModel.setEvent(BleReadsContract.Event.OnShow(result.id))
                }
            )
        }
    }
}

@Composable
private fun ReadItem(
    shapeType: ShapeType,
    result: ReadResult,
    vehicle: Vehicle,
    onUpload: () -> Unit,
    onShow: () -> Unit,
) {
    Surface(
        onClick = onShow,
        modifier = Modifier.fillMaxWidth(),
        // Only successful reads can be opened
        enabled = result.success,
        shape = shapeType.shape,

        color = MaterialTheme.colorScheme.surfaceContainer
    ) {
        Row(
            modifier = Modifier
                .padding(shapeType.paddings),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 lets the text column take the remaining width and pushes the upload
            // button to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(vehicle.name)
                // result.date is passed to Date as milliseconds since the epoch.
                Text("Дата: ${formatter.format(Date(result.date))}", style = MaterialTheme.typography.bodySmall)
                Row {
                    Text("Статус: ", style = MaterialTheme.typography.bodySmall)
                    // Failed reads use the theme's error colour, and successful ones keep the
                    // inherited content colour.
                    Text(
                        if (result.success) "Успешно" else "Ошибка",
                        color = if (result.success) LocalContentColor.current else MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // The upload button appears only for successful reads, so a failed row offers neither
            // upload nor open.
            if (result.success)
                IconButton(onUpload) {
                    uploadIcon()
                }
        }
    }
}
