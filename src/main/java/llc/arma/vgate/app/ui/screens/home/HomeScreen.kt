/*
 * Draws the home screen as a root navigation destination: a top bar whose settings button opens
 * the vehicles screen, an extended action button that opens the BLE reader, and a column of two
 * list entries that lead to past BLE reads and to the send queue. No state is kept here, and each
 * control only calls the navigator that is passed in.
 */
package llc.arma.vgate.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BluetoothSearching
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.BleReaderScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleReadsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SendRequestsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehiclesScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import llc.arma.vgate.R
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.screens.vehicle.form.ListItem

/**
 * Every click handler is wrapped in remember keyed on navigator, so the same lambda instance is
 * reused across recompositions and is rebuilt only when a different navigator is passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun HomeScreen(navigator: DestinationsNavigator) {
    // Scaffold supplies the content padding that keeps the column clear of the top bar. The column
    // applies that padding first and then adds its own 16 dp margin, with 8 dp between the list
    // items.
    Scaffold(
        topBar = { TopAppBar(title = { Text(text = "Главная") }, actions = { IconButton(onClick = remember(navigator) { { navigator.navigate(VehiclesScreenDestination) } }) { Icon(Icons.Filled.Settings, contentDescription = "Настройки") } }) },
        floatingActionButton = { ExtendedFloatingActionButton(text = { Text(stringResource(id = R.string.collect_data)) }, icon = { Icon(Icons.Filled.Add, "Знак добавления по BLE") }, onClick = remember(navigator) { { navigator.navigate(BleReaderScreenDestination) } }) },
        floatingActionButtonPosition = FabPosition.End
    ) { contentPadding ->
        Column(modifier = Modifier.padding(contentPadding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(space = 8.dp), horizontalAlignment = Alignment.Start) {
            ListItem(shapeType = ShapeType.Singleton, title = "Чтения BLE", subtitle = "Попытки чтения BLE устройств", onClick = remember(navigator) { { navigator.navigate(BleReadsScreenDestination) } }, leadingIcon = { Icon(imageVector = Icons.Filled.BluetoothSearching, contentDescription = "Чтения BLE") })
            // Unlike the other targets, SendRequestsScreenDestination is called as a function with
            // no arguments to build the direction, so any arguments it has fall back to their
            // defaults.
            ListItem(shapeType = ShapeType.Singleton, title = "Очередь отправки", subtitle = "Список данных, ожидающих отправку на почту", leadingIcon = { Icon(imageVector = Icons.Filled.Send, contentDescription = "Очередь отправки") }, onClick = remember(navigator) { { navigator.navigate(SendRequestsScreenDestination()) } })
        }
    }
}
