/*
 * Adapts a navigator's navigateUp into a plain no-argument function usable as a callback.
 */
package llc.arma.vgate.app.ui.screens.reader

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private class BleReaderNavigateUp(private val navigator: DestinationsNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
