package llc.arma.vgate.app.ui.screens.reads

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Carries out one effect of the reads list: navigation, or the outcome of a resend as a snackbar.
 */
suspend fun BleReadsContract.Effect.handle(navigator: DestinationsNavigator, snackbarHostState: SnackbarHostState) {
    when (this) {
        BleReadsContract.Effect.Navigation.NavigateUp -> navigator.navigateUp()
        is BleReadsContract.Effect.Navigation.NavigateToReadResult ->
            navigator.navigate(ReadResultScreenDestination(resultId = readResultId))
        BleReadsContract.Effect.ShowResendSucceed -> snackbarHostState.showSnackbar("Данные поставлены в очередь отправки")
        BleReadsContract.Effect.ShowResendFailed -> snackbarHostState.showSnackbar("Не удалось поставить данные в очередь")
    }
}

@Composable
fun Title() = Text("Чтения BLE")
