/*
 * Defines the contract of the HTTP receiver form: an immutable State, the user Events that can
 * change it, and one-shot Effects. State splits into connection settings (endpoint choice, SSL/TLS
 * flags, certificate and key files, host, port) and data settings (per-sensor send flags with URL
 * paths). Effect holds only navigation back up.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

import java.io.File
import llc.arma.vgate.app.ui.ViewEvent
import llc.arma.vgate.app.ui.ViewSideEffect
import llc.arma.vgate.app.ui.ViewState

class HttpReceiverFormContract {

    data class State(
        val receiverId: Long,
        val connection: Connection,
        val data: Data
    ) : ViewState {
        /**
         * The certificate and key files and the port are nullable, so a form with nothing picked
         * or an empty port can be held.
         */
        data class Connection(
            val useRouterAsEndpoint: Boolean,
            val ssl: Boolean,
            val caCertificate: File?,
            val tls: Boolean,
            val clientCertificate: File?,
            val clientKey: File?,
            val host: String,
            val port: Int?
        )
        /**
         * Each send flag sits beside a URL path string, and the path is kept as a plain string
         * whatever the flag is.
         */
        data class Data(
            val sendCalibration: Boolean,
            val calibrationUrlPath: String,
            val sendBatteryLevel: Boolean,
            val sendGateData: Boolean,
            val sendThermometerData: Boolean,
            val sendAccelerometerData: Boolean,
            val accelerometerUrlPath: String,
            val gateUrlPath: String,
            val batteryUrlPath: String,
            val thermometerUrlPath: String
        )
    }

    sealed class Event : ViewEvent {
        /**
         * File events carry a non-null File, so no event here can set a file back to null.
         */
        data class OnCaChanged(val ca: File) : Event()
        data class OnCertChanged(val cert: File) : Event()
        data class OnKeyChanged(val key: File) : Event()
        data class OnHostChanged(val host: String) : Event()
        /**
         * The port is nullable here too, so a cleared field can be sent as null.
         */
        data class OnPortChanged(val port: Int?) : Event()
        data class OnUseArmaChanged(val use: Boolean) : Event()
        data class OnSslChanged(val ssl: Boolean) : Event()
        data class OnTlsChanged(val tls: Boolean) : Event()
        data class OnSendCalibrationChanged(val send: Boolean) : Event()
        data class OnSendBatteryChanged(val send: Boolean) : Event()
        data class OnSendGateChanged(val send: Boolean) : Event()
        data class OnSendThermometerChanged(val send: Boolean) : Event()
        data class OnSendAccelerometerChanged(val send: Boolean) : Event()
        data class AccelerometerUrlChanged(val url: String) : Event()
        data class GateUrlChanged(val url: String) : Event()
        data class BatteryUrlChanged(val url: String) : Event()
        data class ThermometerUrlChanged(val url: String) : Event()
        data class CalibrationUrlChanged(val url: String) : Event()
        /**
         * OnSave carries no payload, so it is a single shared instance.
         */
        data object OnSave : Event()
    }

    sealed class Effect : ViewSideEffect {
        /**
         * Nesting Navigation under Effect lets a when branch match all navigation effects at once.
         */
        sealed class Navigation : Effect() {
            data object Up : Navigation()
        }
    }

}
