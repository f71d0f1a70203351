/*
 * Turns each side effect collected from the screen's effect flow into a navigator call;
 * Navigation.Up navigates up.
 */
package llc.arma.vgate.app.ui.screens.sender

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class EmailSenderEffectCollector(
	private val navigator: DestinationsNavigator
) : FlowCollector<EmailSenderContract.Effect> {
	// region Methods
	/**
	 * Emit a value.
	 *
	 * @param value
	 */
	override suspend fun emit(value: EmailSenderContract.Effect) {
		// Any new Effect subtype must get a branch here.
		when (value) {
			is EmailSenderContract.Effect.Navigation.Up -> {
				navigator.navigateUp()
			}
		}
	}
	// endregion
}
