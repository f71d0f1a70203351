package llc.arma.vgate.app.ui.screens.vehicle.receiver.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Destination<RootGraph>
@Composable
fun EmailReportReceiverFormScreen(
    @Suppress("UNUSED_PARAMETER")
    recipientId: Long?,
    navigator: DestinationsNavigator
) {
    // hiltViewModel ties the view model to this navigation destination, so the same instance and
    // its state survive recomposition.
    val viewModel: EmailReportReceiverFormViewModel = hiltViewModel()
    // Reading value of the Compose state here subscribes this composable, so each new state the
    // view model publishes triggers a recomposition.
    val viewState = viewModel.viewState.value

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves; a changing key would restart collection.
    LaunchedEffect(Unit) {
        viewModel.effect.collect {
            when (it) {
                // Leaving the screen after view-model work is driven by this effect rather than by
                // the button handlers themselves.
                EmailReportReceiverFormContract.Effect.Navigation.Up -> navigator.navigateUp()
            }
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Почта получателя",
                style = MaterialTheme.typography.titleLarge
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // True only in Display state with correctEmail false; in any other state no error
                // is shown, e.g. Display with correctEmail false gives true, while a non-Display
                // state gives false.
                val isError = (viewState as? EmailReportReceiverFormContract.State.Display)
                    ?.takeIf { !it.correctEmail } != null

                // The field shows the state's email, not local text, so each keystroke only takes
                // effect after the view model handles OnEmailChanged and publishes new state;
                // outside Display the field is empty and disabled.
                OutlinedTextField(
                    value = (viewState as? EmailReportReceiverFormContract.State.Display)?.email ?: "",
                    onValueChange = { text ->
                        viewModel.setEvent(EmailReportReceiverFormContract.Event.OnEmailChanged(text))
                    },
                    enabled = viewState is EmailReportReceiverFormContract.State.Display,
                    label = {
                        Text("Email *")
                    },
                    isError = isError,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Email
                    ),
                    supportingText = {
                        if (isError) {
                            // Shown under the field only while isError holds, matching the field's
                            // error outline.
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = "Некорректный формат Email",
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                )
            }

            // Aligned to the end of the column so the actions sit at the right edge in
            // left-to-right layouts.
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel navigates up directly without sending any event, so the view model is not
                // asked to save.
                TextButton(onClick = navigator::navigateUp) {
                    Text("Отмена")
                }
                // Save only sends OnSave; any resulting navigation arrives through the effect
                // collector above.
                Button(
                    onClick = {
                        viewModel.setEvent(EmailReportReceiverFormContract.Event.OnSave)
                    }
                ) {
                    Text("Сохранить")
                }
            }
        }
    }
}
