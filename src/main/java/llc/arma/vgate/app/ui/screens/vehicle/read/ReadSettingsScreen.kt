/*
 * Draws the configuration-import panel for the read-settings screen, backed by a Hilt-provided
 * ReadSettingsViewModel. The composable reads the current view state and shows either a prompt
 * with Cancel and Import buttons or a success panel with a check mark and OK. Button taps go to
 * the view model only as contract events. Side effects come back through its effect flow, which is
 * collected in a LaunchedEffect and either navigates up or opens the system document picker for
 * JSON files. The URI of a chosen document is sent back as OnConfigSelected.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import llc.arma.vgate.R

private val doneIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Done,
        contentDescription = null,
        modifier = Modifier
            .padding(all = 18.dp)
            .size(size = 36.dp)
    )
}

private val importButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Импорт")
}

private val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Отмена")
}

private val closeButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Закрыть")
}

@Composable
fun ReadSettingsScreen(
    navigator: DestinationsNavigator
) {
    val viewModel: ReadSettingsViewModel = hiltViewModel()
    val state = viewModel.viewState.value

    // The launcher is created before the effect collector below, so it already exists when a
    // SelectFile effect arrives. OpenDocument yields null if the user leaves the picker without
    // choosing, and in that case no event is sent.
    val readDocumentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let { viewModel.setEvent(ReadSettingsContract.Event.OnConfigSelected(it)) }
    }

    // Because the key is Unit, the collector starts once when the screen enters composition and is
    // not restarted on recomposition. It is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                ReadSettingsContract.Effect.Navigation.Up -> navigator.navigateUp()
                // The MIME filter lists only application/json, so the picker offers just JSON
                // documents.
                ReadSettingsContract.Effect.SelectFile -> readDocumentLauncher.launch(arrayOf("application/json"))
            }
        }
    }

    // This when has a branch for each of the two State objects, so any new State subclass needs
    // its own branch here.
    when (state) {
        ReadSettingsContract.State.Display -> {
            DisplayState(viewModel)
        }
        ReadSettingsContract.State.Success -> {
            SuccessState(viewModel)
        }
    }
}

@Composable
private fun DisplayState(viewModel: ReadSettingsViewModel) {
    Surface(shape = MaterialTheme.shapes.large) {
        Column(Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                Text(
                    text = "Импорт конфигурации",
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = "Выберите файл с конфигурацией"
                )
            }
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons only post an event to the view model. Neither one navigates or
                // opens the picker directly.
                FilledTonalButton(
                    onClick = {
                        viewModel.setEvent(ReadSettingsContract.Event.OnCancel)
                    }
                ) { Text(stringResource(id = android.R.string.cancel)) }
                Button(
                    onClick = {
                        viewModel.setEvent(ReadSettingsContract.Event.OnImport)
                    }
                ) { Text(stringResource(id = R.string.action_import)) }
            }
        }
    }
}

@Composable
private fun SuccessState(viewModel: ReadSettingsViewModel) {
    // Uses the same surface shape, padding and spacing as DisplayState, so the success panel
    // replaces the prompt in the same frame.
    Surface(shape = MaterialTheme.shapes.large) {
        Column(Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Импорт конфигурации",
                style = MaterialTheme.typography.titleLarge
            )
            Surface(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surfaceContainer
            ) {
                Icon(
                    modifier = Modifier.padding(16.dp),
                    imageVector = Icons.Default.Done,
                    contentDescription = null
                )
            }
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // OK sends OnCancel, so closing after a successful import goes through the same
                // event as cancelling the prompt.
                Button(
                    onClick = {
                        viewModel.setEvent(ReadSettingsContract.Event.OnCancel)
                    }
                ) { Text(stringResource(id = android.R.string.ok)) }
            }
        }
    }
}
