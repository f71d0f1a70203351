/*
 * Shows a list of vehicles, each paired with its BLE scan data, and returns the chosen vehicle id
 * to the previous screen. VehicleSelectorScreen reads view state from the view model, turns taps
 * into events, and collects navigation effects, which it turns into back navigation with or
 * without a result. Each row is drawn by VehicleItem. VehicleItem shows the name, serial, an
 * estimated distance, signal bars from SignalLevel, raw RSSI and battery level.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.BatteryFull
import androidx.compose.material.icons.rounded.CompareArrows
import androidx.compose.material.icons.rounded.SignalCellularAlt
import androidx.compose.material.icons.rounded.SignalCellularAlt1Bar
import androidx.compose.material.icons.rounded.SignalCellularAlt2Bar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlin.math.pow
import kotlinx.coroutines.delay
import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.app.ui.screens.selector.toSignalLevel
import llc.arma.vgate.app.ui.screens.vehicle.selector.VehicleSelectorContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.selector.VehicleSelectorContract.Event
import llc.arma.vgate.domain.model.Vehicle

@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun VehicleSelectorScreen(resultNavigator: ResultBackNavigator<Long>) {
    // The view model comes from Hilt. viewState is read by delegation, so the screen recomposes
    // each time the state value changes.
    val viewModel: VehicleSelectorViewModel = hiltViewModel()
    val viewState by viewModel.viewState

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. Effects are handled only while this collection runs.
    LaunchedEffect(Unit) {
        viewModel.effect.collect {
            when (it) {
                is Effect.Navigation.UpWithResult -> {
                    // Hands the selected vehicle id back to the caller as the Long result.
                    resultNavigator.navigateBack(
                        it.vehicleId
                    )
                }
                // Up goes back without a result, so the caller receives no vehicle id.
                Effect.Navigation.Up -> resultNavigator.navigateBack()
            }
        }
    }

    Scaffold(topBar = {
        TopAppBar(title = { Text("Автомобили") }, navigationIcon = {
            IconButton(onClick = {
                viewModel.setEvent(Event.OnNavigateUp)
            }, content = {
                Icon(
                    Icons.AutoMirrored.Default.KeyboardArrowLeft,
                    contentDescription = null
                )
            })
        })
    }) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The bar depends only on the collection being empty, so an empty list and a list
            // still loading look the same here.
            if (viewState.vehicles.isEmpty()) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }

            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Each entry is a (vehicle, ble) pair. The list is rebuilt on every state change.
                val vehiclesList = viewState.vehicles.toList()
                // index comes from indexOf, which returns the position of the first equal pair. If
                // two pairs are equal, both rows get that first position and its shape.
                items(vehiclesList) { item ->
                    val index = vehiclesList.indexOf(item)
                    val (vehicle, ble) = item
                    // ShapeType gets the row position and the list size. VehicleItem then reads
                    // shape and paddings from it.
                    VehicleItem(
                        shapeType = ShapeType(
                            index, vehiclesList.size
                        ), vehicle, ble
                    ) {
                        // Selection goes through the view model, which answers with an
                        // UpWithResult effect that is handled in the collector above.
                        viewModel.setEvent(Event.OnVehicleSelected(vehicle.id))
                    }
                }
            }
        }
    }
}

/**
 * Stacks two 16 dp icons. The full three-bar icon is drawn at 30% alpha, and the icon chosen by
 * level is drawn over it, so missing bars appear dimmed. Level 0 shows one bar and 1 shows two.
 * Level 2, and any other value including negatives, shows all bars.
 */
@Composable
fun SignalLevel(modifier: Modifier = Modifier, level: Int) {
    val icon = when (level) {
        0 -> Icons.Rounded.SignalCellularAlt1Bar
        1 -> Icons.Rounded.SignalCellularAlt2Bar
        2 -> Icons.Rounded.SignalCellularAlt
        else -> Icons.Rounded.SignalCellularAlt
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Icon(
            Icons.Rounded.SignalCellularAlt,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LocalContentColor.current.copy(alpha = 0.3f)
        )
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

/**
 * Draws one selectable row. The three metric groups are drawn at 70% alpha so they sit behind the
 * name and serial.
 */
@Composable
fun VehicleItem(
    shapeType: ShapeType,
    vehicle: Vehicle,
    ble: BleInfo,
    onClick: () -> Unit,
) {
    val background = MaterialTheme.colorScheme.surfaceContainer

    // Holds the elapsed-realtime clock, which is refreshed by the effect below.
    var time by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }

    // The loop restarts whenever ble.scanTime changes. It updates time at once, then about once
    // per second, until the row leaves composition.
    LaunchedEffect(ble.scanTime) {
        while (true) {
            time = SystemClock.elapsedRealtime()
            delay(1000)
        }
    }
    // Modifier order matters. clip comes before background so the fill follows the shape, and
    // before clickable so the ripple is clipped too. padding comes last, so the whole padded area
    // stays clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shapeType.shape)
            .background(background)
            .clickable(onClick = onClick)
            .padding(shapeType.paddings),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(vehicle.name)
            Text(ble.serial, style = MaterialTheme.typography.bodyMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.alpha(0.7f)
                ) {
                    Icon(
                        Icons.Rounded.CompareArrows,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(4.dp))
                    // Rough distance estimate from TX power and RSSI (log-distance path loss)
                    val distanceText = remember(ble.rssi, ble.tx) {
                        // A null rssi is treated as 0. Example: tx 4 and rssi -90 give a pathLoss
                        // of 94.
                        val pathLoss = ble.tx - (ble.rssi ?: 0)
                        // Computes 10 raised to (pathLoss - 74) / 20. For the pathLoss of 94
                        // above, the exponent is 1 and the distance is 10.0. A pathLoss of 54
                        // gives an exponent of -1 and a distance of 0.1.
                        val distance = 10.0.pow((pathLoss - 74) / (10.0 * 2.0))
                        // String.format without a locale uses the default locale, so the decimal
                        // separator may be a comma, as in "10,000".
                        String.format("%.3f", distance) + " м."
                    }
                    Text(distanceText, style = MaterialTheme.typography.bodyMedium)
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.alpha(0.7f)
                ) {
                    // A null rssi skips toSignalLevel and falls back to level 0, which shows one
                    // bar.
                    SignalLevel(level = ble.rssi?.toSignalLevel() ?: 0)
                    Spacer(Modifier.width(4.dp))
                    // Invisible placeholder keeps the width of the widest value
                    Box(contentAlignment = Alignment.TopStart) {
                        // The invisible "-999 dBm" sets the box width, so the visible reading
                        // below does not shift neighbouring content as its digit count changes.
                        Text(
                            "-999 dBm",
                            modifier = Modifier.alpha(0f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // The string template prints a null rssi literally, giving "null dBm".
                        Text("${ble.rssi} dBm", style = MaterialTheme.typography.bodyMedium)
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.alpha(0.7f)
                ) {
                    // Any level below 100 uses the error colour for both the icon and the text.
                    // Only 100 or more uses the normal content colour.
                    val color = if (ble.batteryLevel < 100) {
                        MaterialTheme.colorScheme.error
                    } else {
                        LocalContentColor.current
                    }
                    Icon(
                        Icons.Rounded.BatteryFull,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = color
                    )
                    // As with the RSSI text, the invisible "100 %" reserves the widest width, so
                    // one- and two-digit levels keep the same width.
                    Box(contentAlignment = Alignment.TopStart) {
                        Text(
                            "100 %",
                            modifier = Modifier.alpha(0f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            "${ble.batteryLevel} %",
                            color = color,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

        }
    }
}
