/*
 * Returns a suspending handler that turns each vehicles-screen effect into one navigator call.
 * Each form effect passes the id it carries to its form destination, and Up leaves the screen. The
 * when covers every effect listed, so adding a new effect type means adding a branch here.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles

import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Carries out the settings screen's effects: each opens its form, or leaves the screen.
 */
fun VehiclesEffectHandler(navigator: DestinationsNavigator): suspend (VehiclesContract.Effect) -> Unit = { effect ->
    when (effect) {
        is VehiclesContract.Effect.Navigation.VehicleForm -> navigator.navigate(VehicleFormScreenDestination(effect.vehicleId))
        is VehiclesContract.Effect.Navigation.EmailReportReceiverForm ->
            navigator.navigate(EmailReportReceiverFormScreenDestination(effect.receiverId))
        is VehiclesContract.Effect.Navigation.HttpReportReceiverForm ->
            navigator.navigate(HttpReceiverFormScreenDestination(effect.receiverId))
        // Up is a single object, so it is matched by equality rather than with is.
        VehiclesContract.Effect.Navigation.Up -> navigator.navigateUp()
    }
}
