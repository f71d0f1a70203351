/*
 * Describes where reports are delivered: a sealed hierarchy of an email address or an HTTP
 * endpoint, sharing only the id, so a when over it can be exhaustive.
 */
package llc.arma.vgate.domain.model

import java.io.File

sealed class ReportReceiver(val id: Long) {

    class Email(
        id: Long,
        val email: String
    ) : ReportReceiver(id)

    /**
     * The ca file and every URL path are nullable, so each may be unset.
     */
    class Http(
        id: Long,
        val useRouterAsEndpoint: Boolean,
        val ssl: Boolean,
        val ca: File?,
        val host: String,
        val port: Int,
        val calibrationUrlPath: String?,
        val accelerometerUrlPath: String?,
        val gateUrlPath: String?,
        val batteryUrlPath: String?,
        val thermometerUrlPath: String?
    ) : ReportReceiver(id)
}
