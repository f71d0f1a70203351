/*
 * Defines the state, event and effect types of the read-results screen. Loading holds no data,
 * while Display carries the timeline and summary points. The only event, OnNavigateUp, pairs with
 * the NavigateUp navigation effect.
 */
package llc.arma.vgate.app.ui.screens.result

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.usecase.SummaryPoint
import llc.arma.vgate.domain.usecase.TimeLinePoint

class ReadResultContract {

    sealed class State : ViewState {

        data object Loading : State()

        data class Display(
            val timeline: List<TimeLinePoint>,
            val summary: List<SummaryPoint>
        ) : State()
    }

    sealed class Event : ViewEvent {

        data object OnNavigateUp : Event()
    }

    sealed class Effect : ViewSideEffect {

        sealed class Navigation : Effect() {

            data object NavigateUp : Navigation()
        }
    }
}
