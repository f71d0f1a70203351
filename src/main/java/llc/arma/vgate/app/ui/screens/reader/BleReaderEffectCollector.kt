/*
 * Turns the reader screen's effect stream into navigation by collecting each emitted Effect and
 * dispatching it to the navigator, either going back or pushing a destination.
 */
package llc.arma.vgate.app.ui.screens.reader

import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehicleSelectorScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.flow.FlowCollector

class BleReaderEffectCollector(private val navigator: DestinationsNavigator) :
    FlowCollector<BleReaderContract.Effect> {
    override suspend fun emit(value: BleReaderContract.Effect) {
        // ReadResult forwards its readResultId as the result screen's resultId argument; the other
        // two branches need no data.
        when (value) {
            BleReaderContract.Effect.Navigation.Up -> navigator.navigateUp()
            BleReaderContract.Effect.Navigation.VehicleSelector -> navigator.navigate(
                VehicleSelectorScreenDestination,
            )

            is BleReaderContract.Effect.Navigation.ReadResult ->
                navigator.navigate(
                    ReadResultScreenDestination(resultId = value.readResultId),
                )
        }
    }

}
