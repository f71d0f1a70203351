/*
 * Scans for nearby Bluetooth LE devices once both the scan and connect permissions are granted.
 * Each scanned list is narrowed to the type requested in the navigation arguments, drops the
 * serials in their filter, is sorted by name and is published as state. Picking a device emits a
 * navigation effect that carries it back to the caller.
 */
package llc.arma.vgate.app.ui.screens.selector

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import llc.arma.common.getBleAroundFlow
import llc.arma.vgate.app.ui.BaseViewModel

@HiltViewModel
class BleSelectorViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle, app: Application
) : BaseViewModel<BleSelectorContract.State, BleSelectorContract.Event, BleSelectorContract.Effect>() {
    init {
        val navArgs = BleSelectorScreenDestination.argsFrom(savedStateHandle)
        viewModelScope.launch {
            // Permissions are checked only here, at creation. If either is missing, no scan starts
            // and the list stays empty for the life of this ViewModel.
            if (ActivityCompat.checkSelfPermission(app, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(app, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            ) {
                getBleAroundFlow(app).onEach { list ->
                    setState {
                        // Each emission replaces the whole list instead of merging into it. For
                        // example, a scan of three devices, where one has another type and one's
                        // serial is in navArgs.filter, yields a single entry.
                        copy(list
                            .filter { it.type == navArgs.type }.filter {
                                !navArgs.filter.contains(it.serial)
                            }.sortedBy { it.name }
                        )
                    }
                }.launchIn(this)
            }
        }
    }

    override fun setInitialState(): BleSelectorContract.State {
        return BleSelectorContract.State(emptyList())
    }

    override fun handleEvents(event: BleSelectorContract.Event) {
        when (event) {
            is BleSelectorContract.Event.OnSelect -> reduce(viewState.value, event)
        }
    }

    private fun reduce(oldState: BleSelectorContract.State, event: BleSelectorContract.Event.OnSelect) {
        setEffect { BleSelectorContract.Effect.Navigation.OnNavigateUpWithResult(event.ble) }
    }
}
