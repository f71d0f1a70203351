/*
 * Declares the states, events and effects of a screen that lists read results, plus actions to
 * resend or show one result.
 */
package llc.arma.vgate.app.ui.screens.reads

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.Vehicle

class BleReadsContract {
    sealed class State : ViewState {
        data object Loading : State()

        /**
         * Each ReadResult is a map key, so a read result appears once and is paired with a single
         * Vehicle.
         */
        data class Display(
            val result: Map<ReadResult, Vehicle>
        ) : State()
    }

    sealed class Event : ViewEvent {
        data class OnSend(val readResultId: Long) : Event()
        data class OnShow(val readResultId: Long) : Event()
    }

    sealed class Effect : ViewSideEffect {
        sealed class Navigation : Effect() {
            data object NavigateUp : Navigation()

            data class NavigateToReadResult(val readResultId: Long) : Navigation()
        }

        /**
         * The resend outcomes sit outside Navigation, so handling only Navigation effects misses
         * them.
         */
        data object ShowResendSucceed : Effect()

        data object ShowResendFailed : Effect()
    }
}
