package llc.arma.vgate.app.ui.screens.home

import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

/**
 * Contract for the Home screen.
 */
class HomeContract {

    /**
     * [Effect] class contains all possible one time event that the view can trigger.
     */
    sealed class Effect : ViewSideEffect {

        /**
         * [Navigation] class contains the effects that navigate to other screens.
         */
        sealed class Navigation : Effect() {
            // Ranges Screen
            data object NavigateToRanges : Navigation()

            // Vehicles Screen
            data object NavigateToVehicles : Navigation()

            // BLE Reader Screen
            data object NavigateToBleReader : Navigation()

            // BLE Reads Screen
            data object NavigateToBleReads : Navigation()

            // Send Requests Screen
            data object NavigateToSendRequests : Navigation()
        }
    }

    /**
     * [Event] class defines all possible user actions or events.
     */
    sealed class Event : ViewEvent {

        /**
         * Requests an export.
         *
         * @param date Date the export refers to
         */
        data class OnExport(val date: Long) : Event()
    }

    /**
     * [State] class defines the Home screen's UI state.
     */
    data object State : ViewState
}
