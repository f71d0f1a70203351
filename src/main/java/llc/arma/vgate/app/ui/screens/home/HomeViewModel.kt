/*
 * Hilt-injected view model for the home screen, built on BaseViewModel. Its initial state is the
 * HomeContract.State object itself, and OnExport is the only event it handles.
 */
package llc.arma.vgate.app.ui.screens.home

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import llc.arma.vgate.app.ui.BaseViewModel

@HiltViewModel
class HomeViewModel @Inject constructor() :
    BaseViewModel<HomeContract.State, HomeContract.Event, HomeContract.Effect>() {
    override fun setInitialState(): HomeContract.State {
        return HomeContract.State
    }

    override fun handleEvents(event: HomeContract.Event) {
        when (event) {
            is HomeContract.Event.OnExport -> {
                // The reducer's body is empty, so OnExport leaves the state unchanged.
                viewState.value.reduce(event)
            }
        }
    }

    private fun HomeContract.State.reduce(event: HomeContract.Event.OnExport) {

    }
}
