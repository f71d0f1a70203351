/*
 * Loads a read-result summary by the result id from the navigation arguments and exposes it as
 * screen state. The screen starts in Loading and switches to Display once the summary arrives. The
 * only event, navigating up, becomes a navigation effect.
 */
package llc.arma.vgate.app.ui.screens.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.usecase.GetReadResultSummary

@HiltViewModel
class ReadResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getReadResultSummary: GetReadResultSummary
) : BaseViewModel<ReadResultContract.State, ReadResultContract.Event, ReadResultContract.Effect>() {
    init {
        val navArgs = ReadResultScreenDestination.argsFrom(savedStateHandle)
        viewModelScope.launch {
            // If the use case returns null, the coroutine ends without changing state, so the
            // screen stays in Loading and has no error state to show.
            val statistic = getReadResultSummary(navArgs.resultId) ?: return@launch
            setState {
                ReadResultContract.State.Display(
                    timeline = statistic.timeline,
                    summary = statistic.summary
                )
            }
        }
    }

    override fun setInitialState() = ReadResultContract.State.Loading
    override fun handleEvents(event: ReadResultContract.Event) {
        when (event) {
            ReadResultContract.Event.OnNavigateUp -> setEffect { ReadResultContract.Effect.Navigation.NavigateUp }
        }
    }

}
