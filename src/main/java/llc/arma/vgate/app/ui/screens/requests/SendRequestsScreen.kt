/*
 * Shows a queue of pending data sends along with a card that reports the state of a background
 * WorkManager sync job. SendRequestsScreen gets its view model from Hilt, reads the current view
 * state, and starts collecting one-off effects, each of which is passed to a new collector built
 * around the navigator. A Loading state shows a centred indicator. A Display state shows either an
 * empty placeholder or a lazy list made of the sync card followed by one row per request. Pressing
 * a row's play button sends an OnSend event carrying that request's id back to the view model.
 */
package llc.arma.vgate.app.ui.screens.requests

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.work.WorkInfo
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import llc.arma.vgate.R
import llc.arma.vgate.app.ui.common.EmptyState
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle

@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun SendRequestsScreen(
    navigator: DestinationsNavigator,
) {
    val viewModel: SendRequestsViewModel = hiltViewModel()
    val viewState = viewModel.viewState.value

    // Keying on Unit starts the collection once, when the screen enters composition, and keeps it
    // running across recompositions until the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.effect.collect {
            SendRequestsScreenEffectCollector(navigator = navigator).collect(it)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.send_queue)) },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                            contentDescription = "Navigate back",
                        )
                    }
                },
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Binding viewState to a local val lets the Display branch smart-cast it and hand the
            // typed state to DisplayState.
            when (val state = viewState) {
                is SendRequestsContract.State.Display -> {
                    DisplayState(viewModel, state)
                }

                SendRequestsContract.State.Loading -> LoadingState()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ContainedLoadingIndicator()
    }
}

@Composable
private fun DisplayState(
    viewModel: SendRequestsViewModel,
    state: SendRequestsContract.State.Display,
) {
    // An empty collection replaces the whole list with the placeholder, so in that case the sync
    // card is not shown either.
    if (state.sendRequests.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            EmptyState(
                title = "Список пуст",
                subtitle = "Здесь будет отображаться очередь отправки данных",
                modifier = Modifier.widthIn(max = 270.dp)
            )
        }
    } else {
        // This local formatter shadows the file-level one and is used only for the next scheduled
        // run time. RequestItem rows use the shared formatter declared at the bottom of the file.
        val formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)

        // Children are separated by 2dp gaps, and the list is inset by 16dp on every side.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            contentPadding = PaddingValues(16.dp),
        ) {
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = ShapeType.Singleton.shape,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                ) {
                    Column(
                        modifier = Modifier.padding(
                            ShapeType.Singleton.paddings
                        )
                    ) {
                        Text(text = "Синхронизация")
                        // If info is null, or its state is null, the status line falls back to the
                        // placeholder text.
                        val status = state.info?.state?.getLocalized()
                            ?: "Ожидание данных"
                        Text(
                            text = "Статус: $status",
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The equality can hold only when info is non-null, which is why the next
                        // line can read info without a null check. The epoch-millisecond time is
                        // wrapped in a Date and formatted with a short date and a medium time.
                        if (state.info?.state == WorkInfo.State.ENQUEUED) {
                            Text(
                                text = "Дата выполнения: " +
                                    formatter.format(Date(state.info.nextScheduleTimeMillis)),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            item(content = spacerItem)
            // toList turns the collection into a list that items() can index. Each element is then
            // destructured into a request and its vehicle. No key is given, so rows are identified
            // by their position.
            val sendRequests = state.sendRequests.toList()
            items(sendRequests) { (request, vehicle) ->
                RequestItem(ShapeType.Singleton, request, vehicle) {
                    // Each row's lambda captures the id of its own request, so a tap affects only
                    // that entry.
                    viewModel.setEvent(SendRequestsContract.Event.OnSend(request.id))
                }
            }
        }
    }
}

@Composable
private fun RequestItem(
    shapeType: ShapeType,
    request: SendRequest,
    vehicle: Vehicle,
    onSend: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = shapeType.shape,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Row(
            modifier = Modifier.padding(shapeType.paddings),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A weight of 1 gives the text column all the width left over, which pushes the play
            // button to the trailing edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = vehicle.name)
                // request.date is wrapped in a Date, so it is read as epoch milliseconds.
                Text(
                    text = "Создан: " + formatter.format(Date(request.date)),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = "Статус: " + request.status.getLocalized(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Only rows with the Waiting status get the manual send button. Rows marked Sent show
            // no action.
            if (request.status == SendRequest.Status.Waiting) {
                IconButton(onClick = onSend) {
                    Icon(
                        Icons.Default.PlayArrow,
                        contentDescription = "play",
                    )
                }
            }
        }
    }
}

/**
 * Turns each WorkInfo state into the label shown in the sync card. The when has no else branch, so
 * a state added to the enum would stop the build until it gets a label here.
 */
private fun WorkInfo.State.getLocalized(): String = when (this) {
    WorkInfo.State.ENQUEUED -> "Ожидание сети"
    WorkInfo.State.RUNNING -> "Отправка"
    WorkInfo.State.SUCCEEDED -> "Завершено"
    WorkInfo.State.FAILED -> "Неудача"
    WorkInfo.State.BLOCKED -> "Ожидание сети BLOCKED"
    WorkInfo.State.CANCELLED -> "Отмена"
}

/**
 * This mapping is public, unlike the WorkInfo one, so other files can use it too. It covers both
 * request statuses with no fallback.
 */
fun SendRequest.Status.getLocalized(): String = when (this) {
    SendRequest.Status.Waiting -> "Ожидание"
    SendRequest.Status.Sent -> "Отправлен"
}

/**
 * A single formatter shared by every request row. It is created once, when the file's top-level
 * properties are initialised, and uses the default locale as it was at that moment.
 */
private val formatter = SimpleDateFormat.getDateTimeInstance(
    SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM
)
