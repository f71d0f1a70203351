package llc.arma.vgate.app.ui.screens.sender

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestination

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import llc.arma.common.domain.Result
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.usecase.SendWaitingReports

@HiltViewModel
class EmailSenderViewModel @Inject constructor(
	private val savedStateHandle: SavedStateHandle,
	private val sendWaitingReports: SendWaitingReports
) : BaseViewModel<EmailSenderContract.State, EmailSenderContract.Event, EmailSenderContract.Effect>() {
	// region Properties
	private var sendJob: Job? = null
	// endregion

	// region Lifecycle
	init {
		// The first send starts when the view model is created, without any event.
		send()
	}
	// endregion

	// region Methods
	private fun send() {
		// Arguments are read on each attempt, so a retry sends the same requestId.
		val params = EmailSenderScreenDestination.argsFrom(savedStateHandle)

		setState { EmailSenderContract.State.Loading }

		sendJob = viewModelScope.launch {
			val result = sendWaitingReports(params.requestId)
			val value = result.value
			// Anything that is not a Failure counts as Success.
			if (value is Result.Failure<*>) {
				// A Failure's error must be a Throwable, or this cast throws.
				val error = value.error as Throwable
				setState { EmailSenderContract.State.Error(error) }
			} else {
				setState { EmailSenderContract.State.Success }
			}
		}
	}

	/**
	 * Set the initial [State] when the [ViewModel] is first created.
	 *
	 * @return a new [State] instance
	 */
	override fun setInitialState(): EmailSenderContract.State.Loading {
		return EmailSenderContract.State.Loading
	}

	/**
	 * Handle any [Event]s from a view.
	 *
	 * @param event
	 */
	override fun handleEvents(event: EmailSenderContract.Event) {
		when (event) {
			is EmailSenderContract.Event.OnRetry -> reduce(state = viewState.value, event)
			is EmailSenderContract.Event.OnNavigateUp -> reduce(state = viewState.value, event)
		}
	}

	/**
	 * Handle any [Event]s from a view.
	 *
	 * @param state
	 * @param event
	 */
	private fun reduce(state: EmailSenderContract.State, event: EmailSenderContract.Event.OnRetry) {
		// Retry repeats the whole send, setting Loading before the new result arrives.
		send()
	}

	/**
	 * Handle any [Event]s from a view.
	 *
	 * @param state
	 * @param event
	 */
	private fun reduce(state: EmailSenderContract.State, event: EmailSenderContract.Event.OnNavigateUp) =
		setEffect { EmailSenderContract.Effect.Navigation.Up }
	// endregion
}
