package llc.arma.vgate.app.ui.screens.vehicle.form

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Destination<RootGraph>
@Composable
fun VehicleFormScreen(navigator: DestinationsNavigator) {

    val viewModel: VehicleFormViewModel = hiltViewModel()

    val state = viewModel.viewState.value
    val effect = viewModel.effect
    val keyboard = LocalSoftwareKeyboardController.current
    // Remembered so the collector and VehicleForm share one host across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the flow, so collection restarts only when viewModel.effect returns a new flow.
    // Passing this ties the snackbar coroutines to this effect, so they are cancelled when the
    // screen leaves composition.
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
