/*
 * A Compose form for editing an HTTP receiver's connection and data settings, driven by
 * HttpReceiverFormViewModel. The screen renders whatever state the view model holds. Every user
 * action, whether a toggle, a text edit, a picked file or Save, becomes an Event passed to
 * viewModel.setEvent. The view model then publishes new state, which recomposes the forms.
 * Navigation back runs either directly from the top bar's back arrow or when the view model emits
 * Effect.Navigation.Up. Which tab is showing is kept only in this UI, not in the view model.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Attachment
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.DataObject
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.path
import llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormContract.State
import java.io.File

/**
 * Entry destination of the form. It hosts the top bar, a two-tab row and the form of the selected
 * tab, and it routes view-model effects to the navigator.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Destination<RootGraph>
fun HttpReceiverFormScreen(
    recipientId : Long?,
    navigator: DestinationsNavigator
) {
    val viewModel = hiltViewModel<HttpReceiverFormViewModel>()
    // The state is read once per composition. Only its connection and data parts are handed down,
    // so the child forms never read the view model's state themselves.
    val state = viewModel.viewState.value

    // The Unit key starts this collector once when the screen enters composition and keeps it
    // across recompositions. It is cancelled when the screen leaves, so effects emitted after that
    // are not handled here.
    LaunchedEffect(Unit) {
        viewModel.effect.collect {
            when (it) {
                Effect.Navigation.Up -> {
                    navigator.navigateUp()
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Save only sends OnSave. Any return to the previous screen after saving has to come from
        // the view model as Effect.Navigation.Up, which the collector above handles.
        TopAppBar(
            title = { Text("HTTP Receiver") },
            navigationIcon = {
                IconButton(onClick = navigator::navigateUp) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                }
            },
            actions = {
                IconButton(
                    onClick = { viewModel.setEvent(Event.OnSave) }
                ) {
                    Icon(Icons.Default.Save, contentDescription = null)
                }
            }
        )

        // The tab choice is held with remember rather than a saveable state. It survives
        // recomposition but starts again at Connection whenever this composable is recreated.
        var currentTab by remember { mutableStateOf(FormTab.Connection) }

        // The indicator position comes from the tab's index in FormTab.entries. The Tab calls
        // below must therefore stay in the same order as the enum entries; for example, Connection
        // must be entry 0 to match the first Tab.
        SecondaryTabRow(selectedTabIndex = FormTab.entries.indexOf(currentTab), modifier = Modifier.height(48.dp)) {
            Tab(
                selected = currentTab == FormTab.Connection,
                onClick = { currentTab = FormTab.Connection },
                modifier = Modifier.height(48.dp)
            ) {
                Icon(Icons.Default.Cable, contentDescription = "Connection")
                Text("Connection")
            }
            Tab(
                selected = currentTab == FormTab.Data,
                onClick = { currentTab = FormTab.Data },
                modifier = Modifier.height(48.dp)
            ) {
                Icon(Icons.Default.DataObject, contentDescription = "Data")
                Text("Data")
            }
        }

        // Only the selected form is in composition. Switching tabs discards the other form's
        // remembered scroll position and file pickers.
        when(currentTab) {
            FormTab.Connection -> ConnectionForm(state.connection, viewModel)
            FormTab.Data -> DataForm(state.data, viewModel)
        }
    }
}

/**
 * Connection settings: endpoint mode, TLS and mTLS switches with certificate pickers, host and
 * port. Each control reflects the passed snapshot and reports changes only through view-model
 * events.
 */
@Composable
fun ConnectionForm(
    connection: State.Connection,
    viewModel: HttpReceiverFormViewModel
) {
    // Each of the three pickers works the same way. A cancelled pick yields null and sends
    // nothing. Otherwise the picked path is URI-decoded before being wrapped in a File, so an
    // escaped "%20" in the path becomes a space.
    val caPicker = rememberFilePickerLauncher(
        mode = FileKitMode.Single,
        onResult = { file ->
            file?.let {
                viewModel.setEvent(Event.OnCaChanged(File(Uri.decode(file.path))))
            }
        }
    )
    val clientCertPicker = rememberFilePickerLauncher(
        mode = FileKitMode.Single,
        onResult = { file ->
            file?.let {
                viewModel.setEvent(Event.OnCertChanged(File(Uri.decode(file.path))))
            }
        }
    )
    val clientKeyPicker = rememberFilePickerLauncher(
        mode = FileKitMode.Single,
        onResult = { file ->
            file?.let {
                viewModel.setEvent(Event.OnKeyChanged(File(Uri.decode(file.path))))
            }
        }
    )
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The toggle sends the negation of the value in the current snapshot, because SwitchForm's
        // callback carries no checked value. Two taps before the next recomposition would both
        // send the same value.
        SwitchForm(connection.useRouterAsEndpoint, { viewModel.setEvent(Event.OnUseArmaChanged(!connection.useRouterAsEndpoint)) }, { Text("Use router as endpoint") })
        SwitchForm(connection.ssl, { viewModel.setEvent(Event.OnSslChanged(!connection.ssl)) }, { Text("TLS") })
        // The CA row appears only while TLS is on. Its text field drops typed input, so the shown
        // file name changes only through the picker; a null certificate shows as empty.
        if (connection.ssl) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                TextField(
                    value = connection.caCertificate?.name ?: "",
                    onValueChange = {  },
                    label = { Text("CA certificate")}
                )
                IconButton(onClick = caPicker::launch) { Icon(Icons.Default.Attachment, null) }
            }
        }
        // The mTLS switch is independent of the TLS switch in this form. The client certificate
        // and key rows depend only on the mTLS flag.
        SwitchForm(connection.tls, { viewModel.setEvent(Event.OnTlsChanged(!connection.tls)) }, { Text("mTLS") })
        if (connection.tls) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = connection.clientCertificate?.name ?: "",
                    onValueChange = {  },
                    label = { Text("Client certificate")},
                    readOnly = true
                )
                IconButton(onClick = clientCertPicker::launch) { Icon(Icons.Default.Attachment, null) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = connection.clientKey?.name ?: "",
                    onValueChange = {  },
                    label = { Text("Client key")}
                )
                IconButton(onClick = clientKeyPicker::launch) { Icon(Icons.Default.Attachment, null) }
            }
        }
        // Host text is forwarded unchanged on every keystroke, with no trimming or validation
        // here.
        TextField(
            connection.host,
            label = { Text("Host") },
            onValueChange = { viewModel.setEvent(Event.OnHostChanged(it)) },
        )
        // Non-digits are stripped before parsing, so "80a8" becomes 808. Empty input gives null,
        // which shows as an empty field. A digit string too large for Int, such as "99999999999",
        // also parses to null, and the field then displays empty.
        TextField(
            connection.port?.toString() ?: "",
            label = { Text("Port") },
            onValueChange = { viewModel.setEvent(Event.OnPortChanged(it.filter { it.isDigit() }.toIntOrNull())) },
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
        )
    }
}

/**
 * Data settings: five switches, one per kind of data to send, each revealing its URL path field
 * only while enabled. Hiding a path field sends no event, so the previous path stays in the state.
 */
@Composable
fun DataForm(data: State.Data, viewModel: HttpReceiverFormViewModel) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SwitchForm(
            checked = data.sendCalibration,
            onCheckedChanged = { viewModel.setEvent(Event.OnSendCalibrationChanged(!data.sendCalibration)) },
            title = { Text(text = "Calibration")}
        )
        if (data.sendCalibration) {
            // The path text is forwarded exactly as typed; any leading slash or format is left to
            // the view model or to later use.
            TextField(
                data.calibrationUrlPath,
                { viewModel.setEvent(Event.CalibrationUrlChanged(it)) },
                label = { Text("Calibration path") }
            )
        }
        SwitchForm(
            checked = data.sendBatteryLevel,
            onCheckedChanged = { viewModel.setEvent(Event.OnSendBatteryChanged(!data.sendBatteryLevel)) },
            title = { Text(text = "Battery level")}
        )
        if (data.sendBatteryLevel) {
            TextField(
                data.batteryUrlPath,
                { viewModel.setEvent(Event.BatteryUrlChanged(it)) },
                label = { Text("Battery path") }
            )
        }
        SwitchForm(
            checked = data.sendGateData,
            onCheckedChanged = { viewModel.setEvent(Event.OnSendGateChanged(!data.sendGateData)) },
            title = { Text(text = "Gate data")}
        )
        if (data.sendGateData) {
            TextField(
                data.gateUrlPath,
                { viewModel.setEvent(Event.GateUrlChanged(it)) },
                label = { Text("Gate path") }
            )
        }
        SwitchForm(
            checked = data.sendThermometerData,
            onCheckedChanged = { viewModel.setEvent(Event.OnSendThermometerChanged(!data.sendThermometerData)) },
            title = { Text(text = "Thermometer")}
        )
        if (data.sendThermometerData) {
            TextField(
                data.thermometerUrlPath,
                { viewModel.setEvent(Event.ThermometerUrlChanged(it)) },
                label = { Text("Thermometer path") }
            )
        }
        SwitchForm(
            checked = data.sendAccelerometerData,
            onCheckedChanged = { viewModel.setEvent(Event.OnSendAccelerometerChanged(!data.sendAccelerometerData)) },
            title = { Text(text = "Accelerometer")}
        )
        if (data.sendAccelerometerData) {
            TextField(
                data.accelerometerUrlPath,
                { viewModel.setEvent(Event.AccelerometerUrlChanged(it)) },
                label = { Text("Accelerometer path") }
            )
        }
    }
}

/**
 * A checkbox row in which the whole row is the touch target. Callers receive a no-argument
 * callback and decide the new value themselves.
 */
@Composable
private fun SwitchForm(
    checked: Boolean,
    onCheckedChanged: () -> Unit,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: @Composable (() -> Unit)? = null,
) {
    // Modifier order matters here. The clip comes before clickable so the press ripple has rounded
    // corners, and the padding comes after clickable so the padded area is still tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .width(IntrinsicSize.Max)
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                onCheckedChanged()
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null onCheckedChange the Checkbox is display-only and handles no clicks itself.
        // Taps on it fall through to the row's clickable, which prevents a double toggle.
        Checkbox(
            checked = checked,
            onCheckedChange = null
        )
        Column (verticalArrangement = Arrangement.Top) {
            title()
            // The subtitle slot is optional and renders under the title only when given; no caller
            // in this screen passes one.
            subtitle?.invoke()
        }
    }
}
