package llc.arma.vgate.app.ui.screens.reads

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

/**
 * Carries out one effect of the reads list: navigation, or the outcome of a resend as a snackbar.
 * showSnackbar suspends until the message is dismissed, so snackbars run in their own coroutine
 * under the caller's job and later effects are not held up.
 */
suspend fun BleReadsContract.Effect.handle(navigator: DestinationsNavigator, snackbarHostState: SnackbarHostState) {
    val scope = CoroutineScope(currentCoroutineContext())
    when (this) {
        BleReadsContract.Effect.Navigation.NavigateUp -> navigator.navigateUp()
        is BleReadsContract.Effect.Navigation.NavigateToReadResult ->
            navigator.navigate(ReadResultScreenDestination(resultId = readResultId))
        BleReadsContract.Effect.ShowResendSucceed -> scope.launch { snackbarHostState.showSnackbar("Данные поставлены в очередь отправки") }
        BleReadsContract.Effect.ShowResendFailed -> scope.launch { snackbarHostState.showSnackbar("Не удалось поставить данные в очередь") }
    }
}

@Composable
fun Title() = Text("Чтения BLE")
