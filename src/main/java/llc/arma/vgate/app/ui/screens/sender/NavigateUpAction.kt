/*
 * Wraps navigator.navigateUp() as a no-argument function, usable wherever a () -> Unit callback is
 * expected.
 */
package llc.arma.vgate.app.ui.screens.sender

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class NavigateUpAction(
	private val navigator: DestinationsNavigator
) : () -> Unit {
	// region Methods
	/** Invoke the operation. */
	override fun invoke() {
		navigator.navigateUp()
	}
	// endregion
}
