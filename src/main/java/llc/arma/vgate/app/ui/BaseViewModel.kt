package llc.arma.vgate.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** What a screen shows. */
interface ViewState

/** What the user did on a screen. */
interface ViewEvent

/** A one-time effect for the screen, such as navigation or a message. */
interface ViewSideEffect

/**
 * A screen's ViewModel: it holds the [viewState], handles the [ViewEvent]s sent with [setEvent]
 * one after another in [handleEvents], and sends one-time [effect]s.
 */
abstract class BaseViewModel<UiState : ViewState, Event : ViewEvent, Effect : ViewSideEffect> : ViewModel() {

    abstract fun setInitialState(): UiState

    abstract fun handleEvents(event: Event)

    // Lazy, so setInitialState runs after the subclass has its constructor values.
    private val _viewState: MutableState<UiState> by lazy { mutableStateOf(setInitialState()) }
    val viewState: State<UiState> get() = _viewState

    private val _event = MutableSharedFlow<Event>()

    private val _effect = Channel<Effect>()
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch {
            _event.collect { handleEvents(it) }
        }
    }

    fun setEvent(event: Event) {
        viewModelScope.launch { _event.emit(event) }
    }

    protected fun setState(reducer: UiState.() -> UiState) {
        _viewState.value = viewState.value.reducer()
    }

    protected fun setEffect(builder: () -> Effect) {
        viewModelScope.launch { _effect.send(builder()) }
    }
}
