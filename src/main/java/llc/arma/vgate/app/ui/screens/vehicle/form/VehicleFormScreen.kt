/*
 * Builds the vehicle form screen in Jetpack Compose. Each entry point gets a VehicleFormViewModel
 * through Hilt and collects its one-shot effects with VehicleFormEffectCollector. It then shows
 * either a loading indicator or the form, depending on the current viewState. Data flows one way:
 * composables read State.Display fields and report edits and taps by passing Event values to
 * setEvent, and only the view model changes state. Results returned from the BLE selector and
 * range editor screens are turned into events the same way. The form is assembled from ListItem,
 * VibrationChart and RangeItem.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form

import android.icu.text.SimpleDateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.patrykandpatrick.vico.compose.axis.horizontal.bottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.startAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.column.columnChart
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollSpec
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollState
import com.patrykandpatrick.vico.compose.component.lineComponent
import com.patrykandpatrick.vico.compose.component.marker.markerComponent
import com.patrykandpatrick.vico.compose.component.textComponent
import com.patrykandpatrick.vico.core.axis.Axis
import com.patrykandpatrick.vico.core.axis.AxisPosition
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import com.patrykandpatrick.vico.core.entry.ChartEntryModelProducer
import com.patrykandpatrick.vico.core.entry.entryOf
import com.patrykandpatrick.vico.core.scroll.InitialScroll
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import java.util.Date
import llc.arma.common.domain.Ble
import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormContract.State
import llc.arma.vgate.domain.model.VibrationRange

/**
 * One top-level icu SimpleDateFormat shared by every chart instance; it formats millisecond
 * timestamps as day.month hour:minute, using the default locale and time zone.
 */
private val formatter = SimpleDateFormat("dd.MM HH:mm")

/**
 * Navigation entry registered on the root graph with arguments described by
 * VehicleFormScreenDestinationNavArgs; it also receives result recipients for the BLE selector and
 * range editor screens, and wraps the form in a Scaffold with a top bar and snackbar host.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>(navArgs = VehicleFormScreenDestinationNavArgs::class)
@Composable
fun VehicleFormScreen(
    vehicleId: Long?,
    bleSelectResult: ResultRecipient<BleSelectorScreenDestination, BleInfo>,
    rangeEditResult: ResultRecipient<RangeFormScreenDestination, VibrationRange>,
    navigator: DestinationsNavigator,
) {
    val viewModel: VehicleFormViewModel = hiltViewModel()
    // Read once per composition; the when at the bottom switches on this value, so a new viewState
    // object means a new branch choice.
    val state = viewModel.viewState.value
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same host survives recomposition; the Scaffold's SnackbarHost and the
    // effect collector share this instance, which lets effects reach the visible snackbar area.
    val snackbarHostState = remember { SnackbarHostState() }

    // Runs with the BleInfo returned when the selector screen navigates back; only its serial is
    // forwarded to the view model.
    bleSelectResult.onResult { device ->
        viewModel.setEvent(Event.OnBleSelected(device.serial))
    }

    // The edited range comes back as a VibrationRange and is unpacked into id, name, start and end
    // for the event; the id is what identifies which range the view model should update.
    rangeEditResult.onResult { range ->
        viewModel.setEvent(
            Event.OnRangeChanged(
                id = range.id,
                name = range.name,
                start = range.start,
                end = range.end,
            )
        )
    }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves; the effect scope is passed to the collector so coroutines it launches end
    // with the screen.
    LaunchedEffect(Unit) {
        viewModel.effect.collect(VehicleFormEffectCollector(this, navigator, keyboardController, snackbarHostState))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Новый автомобиль") },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                            contentDescription = "Назад"
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.setEvent(Event.OnSave) }) {
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = "Сохранить"
                        )
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Display carries the form data; Loading replaces the whole body with a centered
            // indicator.
            when (state) {
                is State.Display -> DisplayState(navigator, viewModel, state)
                State.Loading -> LoadingState()
            }
        }
    }
}

/**
 * Fills all available space and centers the Material 3 expressive loading indicator, whose
 * experimental status requires the opt-in.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ContainedLoadingIndicator()
    }
}

/**
 * This is the form body: a name field, a BLE device row, a formatting row when BLE data is
 * available, the history chart once one is requested, and the vibration ranges. Edits are sent to
 * the view model as events.
 */
@Composable
fun DisplayState(
    navigator: DestinationsNavigator,
    viewModel: VehicleFormViewModel,
    state: State.Display
) {
    // Every section is its own item, so the optional rows (formatting, chart and their spacers)
    // can be added or omitted by plain if blocks; items sit 2dp apart, while wider gaps between
    // groups come from explicit Spacer items.
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            TextField(
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Название автомобиля") },
                value = state.name,
                onValueChange = { viewModel.setEvent(Event.OnNameChanged(it)) },
                singleLine = true,
            )
        }
        item { Spacer(Modifier.height(16.dp)) }
        item {
            // When BLE data is displayed, the formatting row follows this one, so this row takes
            // the Start shape and the next takes End; in Loading and every other BLE state the row
            // stands alone as Singleton.
            val shapeType = when (state.ble) {
                is State.Display.BleState.Loading -> ShapeType.Singleton
                is State.Display.BleState.Display -> ShapeType.Start
                else -> ShapeType.Singleton
            }
            ListItem(
                shapeType = shapeType,
                title = "BLE устройство",
                subtitle = state.bleSerial ?: "Нажмите чтобы выбрать",
                trailingIcon = {
                    if (state.ble is State.Display.BleState.Loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                            contentDescription = null,
                        )
                    }
                },
                onClick = { viewModel.setEvent(Event.OnSelectBle) }
            )
        }
        // Inside this branch state.ble is smart-cast to BleState.Display, which lets the click
        // lambda pass its state to the BLE settings screen; the spinner appears while clearing is
        // true.
        if (state.ble is State.Display.BleState.Display) {
            item {
                ListItem(
                    shapeType = ShapeType.End,
                    title = "Форматирование",
                    subtitle = "Нажмите чтобы форматировать",
                    trailingIcon = {
                        if (state.clearing) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    },
                    onClick = { navigator.navigate(BleSettingsScreenDestination(state.ble.state)) }
                )
            }
        }
        // The chart and its leading spacer appear once history has left NotSelected; every other
        // history state, including Loading and Error, is drawn through VibrationChart, which
        // chooses its own content.
        if (state.history !is State.Display.HistoryState.NotSelected) {
            item { Spacer(Modifier.height(16.dp)) }
            // Passing the setEvent reference gives the chart an event sink without handing it the
            // view model.
            item { VibrationChart(state.history, viewModel::setEvent) }
        }
        item { Spacer(Modifier.height(16.dp)) }
        item {
            ListItem(
                shapeType = ShapeType.Singleton,
                title = "Добавить диапазон",
                trailingIcon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                onClick = { viewModel.setEvent(Event.OnAddRange) }
            )
        }
        item { Spacer(Modifier.height(8.dp)) }
        // The shape comes from the row's index and the list size; each row's lambdas capture their
        // own range, so edit and delete events carry that exact range object.
        itemsIndexed(state.ranges) { i, range ->
            RangeItem(
                shapeType = ShapeType(i, state.ranges.size),
                range = range,
                onEdit = { viewModel.setEvent(Event.OnRangeEdit(range)) },
                onDelete = { viewModel.setEvent(Event.OnDeleteRange(range)) }
            )
        }
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun VibrationChart(
    state: State.Display.HistoryState,
    onEvent: (Event) -> Unit,
) {
    // Draws a fixed 300dp card for the history state: a scrollable column chart when data is
    // present, and an error message with a refresh button or a loading indicator overlaid in the
    // centre.
    Surface(
        shape = ShapeType.Singleton.shape,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Column(
            modifier = Modifier
                .padding(ShapeType.Singleton.paddings)
                .height(300.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Both are remembered, so the same producer is reused across history updates and
                // is given new entries rather than being recreated.
                val scrollState = rememberChartScrollState()
                val chartEntryModelProducer = remember { ChartEntryModelProducer() }
                // Recomputed only when the history state changes: each point becomes a (date,
                // value) pair, with Vibration using value, Acceleration and Angle using x, and
                // Rotation's value converted to Float; for example [Vibration(date=1000,
                // value=2.5), Acceleration(date=2000, x=0.3)] gives [(1000, 2.5), (2000, 0.3)].
                // Non-Display states yield an empty list.
                val list = remember(state) {
                    (state as? State.Display.HistoryState.Display)
                        ?.history?.map { point ->
                            when (point) {
                                is Ble.Accelerometer.HistoryPoint.Vibration -> point.date to point.value
                                is Ble.Accelerometer.HistoryPoint.Acceleration -> point.date to point.x
                                is Ble.Accelerometer.HistoryPoint.Rotation -> point.date to point.value.toFloat()
                                is Ble.Accelerometer.HistoryPoint.Angle -> point.date to point.x
                            }
                        }.orEmpty()
                }

                // Re-runs whenever the maximum scroll offset changes, for example when more
                // entries widen the chart, and scrolls by that amount to move the view toward the
                // newest entries.
                LaunchedEffect(scrollState.maxValue) {
                    scrollState.scrollBy(scrollState.maxValue)
                }
                // Entries are keyed by list position rather than timestamp, so columns are evenly
                // spaced whatever the time gaps; the third pair becomes entryOf(2f, value). The
                // entries are set after composition, so the chart shows the previous entries until
                // then.
                LaunchedEffect(list) {
                    chartEntryModelProducer.setEntries(
                        list.mapIndexed { i, (_, value) ->
                            entryOf(i.toFloat(), value)
                        }
                    )
                }
                if (state is State.Display.HistoryState.Display) {
                    Box(contentAlignment = Alignment.TopStart) {
                        val start = startAxis()
                        // The formatter is remembered per list, so labels always index the current
                        // entries; a fractional x is truncated by toInt, and an index outside the
                        // list formats Date(0). The exact 100f size and -90° rotation leave room
                        // for vertical timestamp labels.
                        val bottom = bottomAxis(
                            valueFormatter = remember(list) {
                                // The x value is the entry index; show the timestamp of that entry.
                                AxisValueFormatter<AxisPosition.Horizontal.Bottom> { value, _ ->
                                    formatter.format(Date(list.getOrNull(value.toInt())?.first ?: 0L))
                                }
                            },
                            sizeConstraint = Axis.SizeConstraint.Exact(100f),
                            labelRotationDegrees = -90f
                        )
                        // One line component draws every column; scrolling is enabled and starts
                        // at the end, the initial animation is off, and the scroll state is the
                        // same one the effect above moves.
                        Chart(
                            columnChart(
                                columns = listOf(lineComponent()),
                                spacing = 4.dp,
                                innerSpacing = 4.dp
                            ),
                            chartModelProducer = chartEntryModelProducer,
                            modifier = Modifier.fillMaxSize(),
                            startAxis = start,
                            bottomAxis = bottom,
                            marker = markerComponent(
                                label = textComponent(),
                                indicator = lineComponent(),
                                guideline = lineComponent(
                                    color = MaterialTheme.colorScheme.secondary,
                                    thickness = 2.dp,
                                )
                            ),
                            chartScrollSpec = rememberChartScrollSpec(isScrollEnabled = true, initialScroll = InitialScroll.End),
                            runInitialAnimation = false,
                            chartScrollState = scrollState
                        )
                    }
                }
                // Drawn centered by the enclosing Box over the chart area; the 210dp width cap
                // makes the error description wrap instead of spanning the card.
                Column(
                    modifier = Modifier.widthIn(max = 210.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (state is State.Display.HistoryState.Error) {
                        Text(text = "Ошибка")
                        Text(
                            text = "Не удалось получить данные с BLE устройства",
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(Modifier.height(16.dp))
                        // Refresh goes through the supplied event sink, so the view model decides
                        // how to reload the history.
                        Button(onClick = { onEvent(Event.OnRefreshChart) }) { Text("Обновить") }
                    }

                    if (state is State.Display.HistoryState.Loading) {
                        ContainedLoadingIndicator()
                        Spacer(Modifier.height(8.dp))
                        Text(text = "Загрзка")
                    }
                }
            }
        }
    }
}

/**
 * A clickable row whose corners and padding come from shapeType, so consecutive rows with Start,
 * End or Singleton shapes can form grouped blocks.
 */
@Composable
fun ListItem(
    shapeType: ShapeType,
    title: String,
    subtitle: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Clipping before clickable keeps the touch ripple inside the rounded shape.
    Surface(
        modifier = Modifier
            .clip(shapeType.shape)
            .clickable(onClick = onClick),
        shape = shapeType.shape,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Row(
            modifier = Modifier.padding(shapeType.paddings),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leadingIcon?.invoke()
            // The text column takes all remaining width through weight, pushing the trailing icon
            // to the end; a null subtitle omits the second line.
            Column(modifier = Modifier.weight(1f)) {
                Text(title)
                if (subtitle != null) {
                    Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
            }
            trailingIcon?.invoke()
        }
    }
}

/**
 * Shows one vibration range: tapping the card edits it, and an overflow menu offers edit and
 * delete; an empty name falls back to a label built from the range id.
 */
@Composable
private fun RangeItem(
    shapeType: ShapeType,
    range: VibrationRange,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Surface(
        onClick = onEdit,
        shape = shapeType.shape,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Row(
            modifier = Modifier.padding(shapeType.paddings),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(range.name.ifEmpty { "Статус ${range.id}" })
                    }
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "от ${range.start} до ${range.end}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                Box(contentAlignment = Alignment.TopStart) {
                    // Menu visibility is local remembered state per row; each menu action closes
                    // the menu before calling its callback.
                    var expanded by remember { mutableStateOf(false) }
                    IconButton(onClick = { expanded = true }) {
                        Icon(Icons.Rounded.MoreVert, contentDescription = null)
                    }
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        DropdownMenuItem(
                            text = { Text("Редактировать") },
                            onClick = {
                                expanded = false
                                onEdit()
                            },
                            leadingIcon = { Icon(Icons.Rounded.Edit, contentDescription = null) }
                        )
                        DropdownMenuItem(
                            text = { Text("Удалить") },
                            onClick = {
                                expanded = false
                                onDelete()
                            },
                            leadingIcon = { Icon(Icons.Rounded.Delete, contentDescription = null) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A second root-graph entry without navigation arguments or result recipients; it reuses the same
 * view model and effect collection but renders the state directly, without Scaffold or top bar.
 */
@Destination<RootGraph>
@Composable
fun VehicleFormScreen(navigator: DestinationsNavigator) {

    val viewModel: VehicleFormViewModel = hiltViewModel()

    val state = viewModel.viewState.value
    val effect = viewModel.effect
    val keyboard = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the effect flow object, so collection restarts only if the view model exposes a
    // different flow instance.
    LaunchedEffect(effect) {
        effect
            .collect(VehicleFormEffectCollector(
                scope = this,
                navigator = navigator,
                keyboardController = keyboard,
                snackbarHostState = snackbarHostState
            ))
    }

    when (state) {
        is VehicleFormContract.State.Display -> DisplayState(navigator, viewModel, state)
        VehicleFormContract.State.Loading -> LoadingState()
    }
}
