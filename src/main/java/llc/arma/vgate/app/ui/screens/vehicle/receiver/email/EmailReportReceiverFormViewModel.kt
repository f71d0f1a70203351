/*
 * Drives the email receiver form. On creation it loads the receiver named in the navigation
 * arguments and moves from Loading to Display. Edits replace the email in the displayed state, and
 * saving validates the address before storing it and navigating up. Events read the current state
 * value, so edits or saves made before loading finishes are ignored.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.email

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.usecase.GetReportReceiverById
import llc.arma.vgate.domain.usecase.SaveReportReceiver
import llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormContract.State

@HiltViewModel
class EmailReportReceiverFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getReportReceiverById: GetReportReceiverById,
    private val saveReportReceiver: SaveReportReceiver
) : BaseViewModel<State, Event, Effect>() {

    init {
        val params = EmailReportReceiverFormScreenDestination.argsFrom(savedStateHandle)
        viewModelScope.launch {
            // Without a stored receiver the form starts empty for a new one
            val receiver = params.recipientId
                ?.let { getReportReceiverById(it) }
                ?: ReportReceiver.Email(
                    id = 0,
                    email = ""
                )

            // If the stored receiver is of another kind, the screen stays in Loading, because only
            // email receivers can be shown here.
            if (receiver is ReportReceiver.Email) {
                setState {
                    State.Display(
                        receiverId = receiver.id,
                        email = receiver.email,
                        correctEmail = true
                    )
                }
            }
        }
    }


    override fun setInitialState(): State = State.Loading

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.OnEmailChanged -> reduce(viewState.value, event)
            is Event.OnSave -> reduce(viewState.value, event)
        }
    }

    private fun reduce(
        state: State,
        event: Event.OnEmailChanged
    ) {
        if (state !is State.Display) {
            return
        }

        // Any edit clears an earlier validation error, so the flag reflects only the last save
        // attempt.
        setState {
            state.copy(
                email = event.email,
                correctEmail = true
            )
        }
    }

    private fun reduce(
        state: State,
        event: Event.OnSave
    ) {
        viewModelScope.launch {
            if (state !is State.Display) {
                return@launch
            }

            // The address is checked against the platform email pattern. An empty field, as in a
            // new form, fails, and so does "user@host", which has no dotted domain.
            val isCorrectEmail = Patterns.EMAIL_ADDRESS.matcher(state.email).matches()

            if (!isCorrectEmail) {
                // The error is kept in state and saving stops, so the screen stays open for
                // correction.
                setState { state.copy(correctEmail = false) }
                return@launch
            }

            // A new receiver is saved with id 0 from the default set in init, and the navigate-up
            // effect is sent only after this call.
            saveReportReceiver(state.receiverId, state.email)
            setEffect { Effect.Navigation.Up }
        }
    }

}
