/*
 * Backs the form that creates or edits an HTTP report receiver. It starts from a blank state and,
 * when the navigation arguments name a receiver, loads it and fills the form from it. Screen
 * events then rebuild the state one field at a time: handleEvents routes each event to a typed
 * reduce overload that copies a single field of the connection or data section. The save event
 * validates the fields and turns each send flag and its path into either the path or null. It then
 * hands the values to SaveReportReceiver and emits an effect to navigate up.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.usecase.GetReportReceiverById
import llc.arma.vgate.domain.usecase.SaveReportReceiver

/**
 * Hilt supplies the SavedStateHandle, which holds the screen's navigation arguments, and the two
 * receiver use cases; the State, Event and Effect types come from HttpReceiverFormContract.
 */
@HiltViewModel
class HttpReceiverFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val saveReportReceiver: SaveReportReceiver,
    private val getReportReceiverById: GetReportReceiverById
) : BaseViewModel<HttpReceiverFormContract.State, HttpReceiverFormContract.Event, HttpReceiverFormContract.Effect>() {

    /**
     * The lookup runs in a coroutine, so the state begins as the blank one from setInitialState
     * and is replaced only when getReportReceiverById returns.
     */
    init {
        val params = HttpReceiverFormScreenDestination.argsFrom(savedStateHandle)
        viewModelScope.launch {
            // With no recipientId in the arguments the lookup is skipped and existingReceiver is
            // null, so the form stays blank and receiverId stays 0.
            val existingReceiver = params.recipientId?.let { id ->
                getReportReceiverById(id)
            }

            // A missing receiver, or one of any other ReportReceiver type, leaves the state
            // untouched.
            if (existingReceiver is ReportReceiver.Http) {
                // The stored receiver carries no tls flag, client certificate or key, so these are
                // reset to false and null. Each send flag comes from whether its path is stored:
                // an accelerometerUrlPath of "/acc" gives sendAccelerometerData true with path
                // "/acc", while null gives false and an empty path. This mirrors how OnSave writes
                // null for a disabled stream.
                setState {
                    copy(
                        receiverId = existingReceiver.id,
                        connection = connection.copy(
                            useRouterAsEndpoint = existingReceiver.useRouterAsEndpoint,
                            ssl = existingReceiver.ssl,
                            caCertificate = existingReceiver.ca,
                            tls = false,
                            clientCertificate = null,
                            clientKey = null,
                            host = existingReceiver.host,
                            port = existingReceiver.port
                        ),
                        data = data.copy(
                            sendAccelerometerData = existingReceiver.accelerometerUrlPath != null,
                            accelerometerUrlPath = existingReceiver.accelerometerUrlPath.orEmpty(),
                            sendGateData = existingReceiver.gateUrlPath != null,
                            gateUrlPath = existingReceiver.gateUrlPath.orEmpty(),
                            sendBatteryLevel = existingReceiver.batteryUrlPath != null,
                            batteryUrlPath = existingReceiver.batteryUrlPath.orEmpty(),
                            sendThermometerData = existingReceiver.thermometerUrlPath != null,
                            thermometerUrlPath = existingReceiver.thermometerUrlPath.orEmpty(),
                            sendCalibration = existingReceiver.calibrationUrlPath != null,
                            calibrationUrlPath = existingReceiver.calibrationUrlPath.orEmpty()
                        )
                    )
                }
            }
        }
    }

    /**
     * Blank form: receiverId 0, no host or port, and every stream off with an empty path.
     */
    override fun setInitialState() = HttpReceiverFormContract.State(
        receiverId = 0,
        connection = HttpReceiverFormContract.State.Connection(
            useRouterAsEndpoint = false,
            ssl = false,
            caCertificate = null,
            tls = false,
            clientCertificate = null,
            clientKey = null,
            host = "",
            port = null
        ),
        data = HttpReceiverFormContract.State.Data(
            sendAccelerometerData = false,
            accelerometerUrlPath = "",
            sendGateData = false,
            gateUrlPath = "",
            sendBatteryLevel = false,
            batteryUrlPath = "",
            sendThermometerData = false,
            thermometerUrlPath = "",
            sendCalibration = false,
            calibrationUrlPath = ""
        )
    )

    /**
     * Each branch passes the current viewState.value together with the event, and the event's
     * static type picks the matching reduce overload. Only the OnSave overload reads that state;
     * the others update through setState.
     */
    override fun handleEvents(event: HttpReceiverFormContract.Event) {
        when (event) {
            is HttpReceiverFormContract.Event.BatteryUrlChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.GateUrlChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnCaChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnCertChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnHostChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnKeyChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnPortChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnSendAccelerometerChanged -> reduce(
                viewState.value,
                event
            )

            is HttpReceiverFormContract.Event.OnSendBatteryChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnSendGateChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnSendThermometerChanged -> reduce(
                viewState.value,
                event
            )

            is HttpReceiverFormContract.Event.OnSslChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnTlsChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.ThermometerUrlChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.AccelerometerUrlChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnSave -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.OnUseArmaChanged -> reduce(viewState.value, event)
            is HttpReceiverFormContract.Event.CalibrationUrlChanged -> reduce(
                viewState.value,
                event
            )

            is HttpReceiverFormContract.Event.OnSendCalibrationChanged -> reduce(
                viewState.value,
                event
            )
        }
    }

    /**
     * Turning calibration on does not by itself make the form savable, unlike the accelerometer,
     * gate, thermometer and battery flags.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSendCalibrationChanged
    ) {
        setState {
            copy(data = data.copy(sendCalibration = event.send))
        }
    }

    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.CalibrationUrlChanged
    ) {
        setState {
            copy(data = data.copy(calibrationUrlPath = event.url))
        }
    }

    /**
     * Example: with host and port set and only sendCalibration true, the check fails and nothing
     * is saved.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSave
    ) {
        // The check and every saved field read the passed state, captured when the event was
        // dispatched, not the state current when this coroutine runs. If the check fails nothing
        // happens: no save, no effect and no error state.
        viewModelScope.launch {
            // Saving needs a host, a port and at least one of the accelerometer, gate, thermometer or battery streams
            if (state.connection.host.isNotEmpty() && state.connection.port != null && (state.data.sendAccelerometerData || state.data.sendGateData || state.data.sendThermometerData || state.data.sendBatteryLevel)) {
                // receiverId is 0 for a new form and the loaded id when editing, and it is passed
                // unchanged to SaveReportReceiver.
                val receiverId = state.receiverId
                val useRouterAsEndpoint = state.connection.useRouterAsEndpoint
                val ssl = state.connection.ssl
                val caCertificate = state.connection.caCertificate
                val host = state.connection.host
                val port = state.connection.port
                // A path is sent only when its flag is on, and text typed while the flag is off
                // becomes null. A flag that is on with an empty path yields an empty string rather
                // than null, so after a reload that stream shows as enabled with an empty path.
                val accelerometerUrlPath =
                    if (state.data.sendAccelerometerData) state.data.accelerometerUrlPath else null
                val gateUrlPath = if (state.data.sendGateData) state.data.gateUrlPath else null
                val batteryUrlPath =
                    if (state.data.sendBatteryLevel) state.data.batteryUrlPath else null
                val thermometerUrlPath =
                    if (state.data.sendThermometerData) state.data.thermometerUrlPath else null
                val calibrationUrlPath =
                    if (state.data.sendCalibration) state.data.calibrationUrlPath else null

                // The tls flag, client certificate and client key held in the connection state are
                // not among the arguments, so this call does not store them.
                saveReportReceiver(
                    receiverId,
                    useRouterAsEndpoint,
                    ssl,
                    caCertificate,
                    host,
                    port,
                    accelerometerUrlPath,
                    gateUrlPath,
                    batteryUrlPath,
                    thermometerUrlPath,
                    calibrationUrlPath
                )
                // Navigation up is requested only after saveReportReceiver returns; if that call
                // throws, the coroutine ends before this line and no effect is emitted.
                setEffect { HttpReceiverFormContract.Effect.Navigation.Up }
            }
        }
    }

    /**
     * The OnUseArmaChanged event sets useRouterAsEndpoint, which init loads and OnSave passes on.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnUseArmaChanged
    ) {
        setState {
            copy(connection = connection.copy(useRouterAsEndpoint = event.use))
        }
    }

    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSslChanged
    ) {
        setState {
            copy(connection = connection.copy(ssl = event.ssl))
        }
    }

    /**
     * tls lives only in the form state: OnSave does not read it, and loading a receiver resets it
     * to false.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnTlsChanged
    ) {
        setState {
            copy(connection = connection.copy(tls = event.tls))
        }
    }

    /**
     * Like tls, the client certificate is kept only in the form; it is neither loaded nor saved.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnCertChanged
    ) {
        setState {
            copy(connection = connection.copy(clientCertificate = event.cert))
        }
    }

    /**
     * The client key follows the same rule as the certificate: it stays in the form only, and a
     * load resets it to null.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnKeyChanged
    ) {
        setState {
            copy(connection = connection.copy(clientKey = event.key))
        }
    }

    /**
     * An empty host makes the OnSave check fail.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnHostChanged
    ) {
        setState {
            copy(connection = connection.copy(host = event.host))
        }
    }

    /**
     * A null port makes the OnSave check fail, whatever the other fields hold.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnPortChanged
    ) {
        setState {
            copy(connection = connection.copy(port = event.port))
        }
    }

    /**
     * Unlike the client certificate and key, the CA certificate is both loaded from the stored
     * receiver and passed to the save.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnCaChanged
    ) {
        setState {
            copy(connection = connection.copy(caCertificate = event.ca))
        }
    }

    /**
     * Turning on any one of the accelerometer, gate, thermometer or battery flags satisfies the
     * stream part of the save check.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSendAccelerometerChanged
    ) {
        setState {
            copy(data = data.copy(sendAccelerometerData = event.send))
        }
    }

    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.AccelerometerUrlChanged
    ) {
        setState {
            copy(data = data.copy(accelerometerUrlPath = event.url))
        }
    }

    /**
     * Turning the battery flag off only clears the flag; the typed batteryUrlPath stays in state
     * until OnSave turns it into null.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSendBatteryChanged
    ) {
        setState {
            copy(data = data.copy(sendBatteryLevel = event.send))
        }
    }

    /**
     * The path is kept even while its flag is off, so turning the flag back on restores the
     * earlier text.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.BatteryUrlChanged
    ) {
        setState {
            copy(data = data.copy(batteryUrlPath = event.url))
        }
    }

    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSendGateChanged
    ) {
        setState {
            copy(data = data.copy(sendGateData = event.send))
        }
    }

    /**
     * As with the other paths, the gate path is not checked for emptiness here or at save time.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.GateUrlChanged
    ) {
        setState {
            copy(data = data.copy(gateUrlPath = event.url))
        }
    }

    /**
     * Clearing the thermometer flag can leave no enabled stream among the four, which blocks
     * saving.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.OnSendThermometerChanged
    ) {
        setState {
            copy(data = data.copy(sendThermometerData = event.send))
        }
    }

    /**
     * The thermometer path is saved only while sendThermometerData is true; otherwise OnSave
     * passes null for it.
     */
    private fun reduce(
        state: HttpReceiverFormContract.State,
        event: HttpReceiverFormContract.Event.ThermometerUrlChanged
    ) {
        setState {
            copy(data = data.copy(thermometerUrlPath = event.url))
        }
    }
}
