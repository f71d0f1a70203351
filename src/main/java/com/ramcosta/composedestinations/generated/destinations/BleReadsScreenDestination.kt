/*
 * Declares the argument-less destination for the BLE reads screen under the fixed route
 * ble_reads_screen, and draws that screen with only the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

import llc.arma.vgate.app.ui.screens.reads.BleReadsScreen

object BleReadsScreenDestination : BaseRoute(), DirectionDestinationSpec {

	override val baseRoute: String = "ble_reads_screen"

	override val route: String = baseRoute

    /**
     * Returns the object itself, because with no arguments the destination is already a complete
     * Direction to navigate to.
     */
    operator fun invoke(): Direction {
        return this
    }

  @Composable
  override fun DestinationScope<Unit>.Content() {
    BleReadsScreen(
      navigator = destinationsNavigator
    )
	}

	override fun toString(): String {
	  return "BleReadsScreenDestination"
	}
}
