/*
 * Renders a configuration-export dialog whose content follows the view model's state, and reacts
 * to its one-shot effects by navigating or opening a system file picker. The screen gets the view
 * model through Hilt, observes viewState, and sends button clicks back as events. Effects are
 * collected in a LaunchedEffect. When SelectDst arrives, a create-document picker opens and the
 * chosen Uri returns to the view model as DstSelected. Loading, Display and Success each have
 * their own composable.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.State

@Composable
fun ExportSettingsScreen(navigator: DestinationsNavigator) {
    val vm: ExportSettingsViewModel = hiltViewModel()
    val state by vm.viewState

    // The launcher must be registered unconditionally during composition so it survives
    // recomposition. A null Uri, as when the user backs out of the picker, sends no event at all.
    val createLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.CreateDocument("application/json")
        ) { uri ->
            uri?.let { vm.setEvent(Event.DstSelected(it)) }
        }

    // Keyed on Unit, so effect collection starts once when the screen enters composition and is
    // cancelled when it leaves, rather than restarting on each state change.
    LaunchedEffect(Unit) {
        vm.effect.collect { effect ->
            when (effect) {
                Effect.Navigation.Up -> {
                    navigator.navigateUp()
                }

                // The name is only a suggestion the user can edit in the picker. The current epoch
                // milliseconds, as in config_<millis>.json, keep repeated exports from proposing
                // the same name.
                Effect.SelectDst -> createLauncher.launch("config_${System.currentTimeMillis()}.json")
            }
        }
    }

    // Because state is read through the by delegate, this branch recomposes whenever the view
    // model publishes a new state.
    when (state) {
        State.Loading -> LoadingState()
        is State.Display -> DisplayState(vm)
        State.Success -> SuccessState(vm)
    }
}

@Composable
private fun LoadingState() {
    // Loading draws only an empty surface with the dialog's shape, with no progress indicator or
    // text.
    Surface(shape = MaterialTheme.shapes.large) {
    }
}

@Composable
private fun DisplayState(vm: ExportSettingsViewModel) {
    Surface(shape = MaterialTheme.shapes.large) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Экспорт конфигурации",
                    style = MaterialTheme.typography.titleLarge
                )
                Text(text = "Выберите место сохранения файла с конфигурацией")
            }
            // align(End) applies because the Row sits inside a Column, pushing the action buttons
            // to the right edge.
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                FilledTonalButton(
                    onClick = { vm.setEvent(Event.OnCancel) }
                ) {
                    Text("Отмена")
                }
                Button(
                    onClick = { vm.setEvent(Event.OnSelectDst) }
                ) {
                    Text("Экспорт")
                }
            }
        }
    }
}

@Composable
private fun SuccessState(vm: ExportSettingsViewModel) {
    Surface(shape = MaterialTheme.shapes.large) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Экспорт конфигурации",
                style = MaterialTheme.typography.titleLarge
            )

            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surfaceContainer,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // The icon is 48dp plus 12dp padding on each side, giving a 72dp circle. A null
                // contentDescription makes screen readers skip it, leaving the title to carry the
                // meaning.
                Icon(
                    imageVector = Icons.Filled.Done,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(12.dp)
                        .requiredSize(48.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The OK button reuses Event.OnCancel, so dismissing after a successful export
                // takes the same view model path as cancelling.
                Button(
                    onClick = { vm.setEvent(Event.OnCancel) }
                ) {
                    Text("ОК")
                }
            }
        }
    }
}
