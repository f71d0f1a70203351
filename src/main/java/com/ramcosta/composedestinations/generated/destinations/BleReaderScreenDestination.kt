/*
 * Declares the argument-less navigation destination for the BLE reader screen under the fixed
 * route ble_reader_screen, and renders that screen with a navigator and a recipient for results
 * from the vehicle selector.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

import llc.arma.vgate.app.ui.screens.reader.BleReaderScreen

object BleReaderScreenDestination : BaseRoute(), DirectionDestinationSpec {

	override val baseRoute: String = "ble_reader_screen"

	override val route: String = baseRoute

    operator fun invoke(): Direction {
        return this
    }

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // Results arrive as Long values decoded with longNavType from
    // VehicleSelectorScreenDestination, and the recipient is handed to the screen.
    val recipient = resultRecipient<VehicleSelectorScreenDestination, Long>(longNavType)
	  BleReaderScreen(
	    vehicleSelectResult = recipient,
	    navigator = destinationsNavigator
	  )
	}

	override fun toString(): String {
	  return "BleReaderScreenDestination"
	}
}
