/*
 * Shows a list of nearby BLE devices from BleSelectorViewModel and hands the one the user picks
 * back to the previous screen through ResultBackNavigator. Tapping a row sends an OnSelect event
 * to the view model. Navigation happens only when the view model emits an effect, which this
 * screen collects. Each row (BleItem) shows the device type icon, a battery warning, a
 * history-table status dot, name, serial, estimated distance, signal bars and seconds since the
 * last scan. A one-second ticker refreshes that age, and a row is dimmed once its last scan is
 * more than 10 s old.
 */
package llc.arma.vgate.app.ui.screens.selector

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowRightAlt
import androidx.compose.material.icons.rounded.BatteryFull
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Nfc
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.delay
import llc.arma.common.domain.BleInfo
import llc.arma.common.domain.BleInfo.HistoryTableStatus
import llc.arma.common.domain.BleInfo.Type
import llc.arma.vgate.R
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.common.ShapeType.Companion.paddings
import llc.arma.vgate.app.ui.screens.vehicle.selector.SignalLevel
import kotlin.math.pow

@Composable
fun BleSelectorScreen(
    filter: Array<String> = arrayOf(),
    type: BleInfo.Type?,
    resultBackNavigator: ResultBackNavigator<BleInfo>,
) {
    val viewModel: BleSelectorViewModel = hiltViewModel()
    val state = viewModel.viewState.value

    // Keyed on Unit, so effects are collected once for as long as the screen is in composition.
    // OnNavigateUpWithResult returns the selected BleInfo to the caller, and OnNavigateUp goes
    // back with no result.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is BleSelectorContract.Effect.Navigation.OnNavigateUpWithResult -> resultBackNavigator.navigateBack(effect.selected)
                BleSelectorContract.Effect.Navigation.OnNavigateUp -> resultBackNavigator.navigateBack()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.title_select_ble_dev)) },
                navigationIcon = {
                    IconButton(
                        onClick = resultBackNavigator::navigateBack,
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                                contentDescription = null
                            )
                        }
                    )
                }
            )
        }
    ) {
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The progress bar stays until the first device appears, and it comes back whenever
            // the list becomes empty again.
            if (state.ble.isEmpty())
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Strongest signal comes first, so -40 is listed before -70. Kotlin orders null
                // below any value, so devices with no RSSI end up last in this descending sort.
                items(
                    state.ble.sortedByDescending { it.rssi }
                ) {
                    BleItem(ShapeType.Singleton, ble = it) {
                        viewModel.setEvent(BleSelectorContract.Event.OnSelect(it))
                    }
                }
            }
        }
    }
}

@Composable
fun ItemIcon(error: Boolean, image: @Composable BoxScope.() -> Unit) {
    // The error colour at 20% opacity gives a faint red circle behind the icon, while the normal
    // case uses the theme container colour.
    val color = if (error) MaterialTheme.colorScheme.error.copy(alpha = .2f)
    else MaterialTheme.colorScheme.surfaceContainerHighest
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.TopStart,
        content = image
    )
}

/**
 * Maps RSSI in dBm to 0–4 bars. Branches are tested in order and the ranges overlap at their
 * edges, so the first match wins: -51 gives 4, -62 gives 3, -74 gives 2. Values above -30 or below
 * -89 give 0.
 */
fun Int.toSignalLevel(): Int = when (this) {
    in -52..-30 -> 4
    in -63..-51 -> 3
    in -75..-62 -> 2
    in -89..-74 -> 1
    else -> 0
}

/**
 * A null type and any type not listed here both get the warning icon.
 */
val BleInfo.Type?.icon: ImageVector
    get() = when (this) {
        Type.BEACON -> Icons.Rounded.Nfc
        Type.THERMOMETER -> Icons.Rounded.Thermostat
        Type.ACCELEROMETER -> Icons.Rounded.Speed
        Type.HOST -> Icons.Rounded.Info
        else -> Icons.Rounded.Warning
    }

@Composable
fun BleItem(
    shapeType: ShapeType,
    ble: BleInfo,
    onClick: () -> Unit
) {
    // Any battery level below 100 switches the row and its icon to the error colours.
    val color = if (ble.batteryLevel < 100)
        MaterialTheme.colorScheme.errorContainer
    else MaterialTheme.colorScheme.surfaceContainer
    val alpha = 1f
    val notActiveAlpha = .5f
    // This is the clock used for the age text. It is stored as state so that updating it every
    // second recomposes the row.
    var time by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    // The key is the scan time, so a new scan restarts the loop and sets the clock at once. The
    // loop ends when the row leaves composition.
    LaunchedEffect(ble.scanTime) {
        while (true) {
            time = SystemClock.elapsedRealtime()
            delay(1000)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shapeType.shape)
            .background(color)
            .clickable(onClick = onClick)
            .padding(shapeType.paddings)
            .alpha(
                if (SystemClock.elapsedRealtime() - ble.scanTime > 10_000) {
                    // Dimming reads the system clock during composition, so a row fades only when
                    // it recomposes, which the one-second ticker causes.
                    notActiveAlpha
                } else alpha
            ),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            ItemIcon(error = ble.batteryLevel < 100) {
                Icon(
                    modifier = Modifier.align(Alignment.Center),
                    imageVector = ble.type.icon,
                    contentDescription = null
                )
            }
            // A disabled history table hides the dot entirely.
            if (ble.tableStatus != HistoryTableStatus.DISABLED) {
                // The outer circle uses the row background colour. The inner 12 dp surface is
                // padded by 2 dp, so its 8 dp coloured dot appears to sit inside a ring that
                // matches the row.
                Surface(
                    modifier = Modifier.align(Alignment.TopEnd),
                    color = color,
                    shape = CircleShape,
                    content = {
                        Surface(
                            modifier = Modifier
                                .size(12.dp)
                                .padding(2.dp),
                            color = when (ble.tableStatus) {
                                // An empty table shows a fixed green, a non-empty table shows the
                                // theme error colour, and any other status leaves the dot
                                // transparent.
                                HistoryTableStatus.EMPTY -> Color(0xFF009116)
                                HistoryTableStatus.NOT_EMPTY -> MaterialTheme.colorScheme.error
                                else -> Color.Transparent
                            },
                            shape = CircleShape
                        ) {}
                    }
                )
            }
        }
        Column {
            Text(
                text = ble.name
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = ble.serial, style = MaterialTheme.typography.bodyMedium)
                Row(
                    modifier = Modifier.alpha(.7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val colorBattery = if (ble.batteryLevel < 100)
                        MaterialTheme.colorScheme.error
                    else LocalContentColor.current
                    Icon(
                        modifier = Modifier.size(16.dp),
                        imageVector = Icons.Rounded.BatteryFull,
                        contentDescription = null,
                        tint = colorBattery
                    )
                    Box {
                        // This invisible text reserves the width of the widest value, so the
                        // battery label doesn't shift as the percentage changes.
                        Text(
                            modifier = Modifier.alpha(0f),
                            text = "100 %",
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = "${ble.batteryLevel} %",
                            style = MaterialTheme.typography.bodyMedium,
                            color = colorBattery
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Row(
                    modifier = Modifier.alpha(.7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Estimated distance from the transmit power and the received signal strength
                    val distance = remember(ble.rssi, ble.tx) {
                        // RSSI is subtracted from tx, and then 74 is subtracted. For example, tx 0
                        // with RSSI -94 gives 10^((0+94-74)/20) = 10.00, and RSSI -74 gives 1.00.
                        // A null RSSI counts as 0. The number is formatted in the default locale,
                        // so the decimal separator may be a comma.
                        String.format(
                            "%.2f",
                            10.0.pow((ble.tx.toDouble() - (ble.rssi?.toDouble() ?: 0.0) - 74) / 20)
                        ) + " м."
                    }
                    Text(
                        text = distance,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Row(
                    modifier = Modifier.alpha(.7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no RSSI, zero bars are shown.
                    SignalLevel(
                        level = ble.rssi?.toSignalLevel() ?: 0
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Box {
                        // This invisible placeholder fixes the width for any value up to four
                        // characters plus the unit, so the bars don't move as the reading changes.
                        Text(
                            modifier = Modifier.alpha(0f),
                            text = "-199 dBm",
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // With no RSSI, the label is empty, but the placeholder still keeps its
                        // width.
                        Text(
                            text = ble.rssi?.let { "$it dBm" } ?: "",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                Row(
                    modifier = Modifier.alpha(.7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(16.dp),
                        imageVector = Icons.AutoMirrored.Rounded.ArrowRightAlt,
                        contentDescription = null
                    )
                    Box {
                        // Two invisible placeholders overlap here, so the box takes the wider of
                        // "99s" and ">1m". This keeps the age column steady between the two
                        // display forms.
                        Text(
                            modifier = Modifier.alpha(0f),
                            text = "99s",
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            modifier = Modifier.alpha(0f),
                            text = ">1m",
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Milliseconds are converted to whole seconds with integer division, so 61
                        // 500 ms becomes 61.
                        val diff = (time - ble.scanTime) / 1_000
                        // Only values above 60 switch to ">1m", so exactly 60 still shows "60s".
                        Text(
                            text = if (diff > 60) ">1m" else "${diff}s",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
