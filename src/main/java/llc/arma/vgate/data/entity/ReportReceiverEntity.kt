/*
 * Nullable fields default to null, so a receiver can leave unset those it does not use, such as
 * email or host, port and paths.
 */
package llc.arma.vgate.data.entity

data class ReportReceiverEntity(
    val id: Long,
    val type: Type,

    val email: String? = null,

    val useRouterAsEndpoint: Boolean? = null,
    val ssl: Boolean? = null,
    val ca: String? = null,
    val host: String? = null,
    val port: Int? = null,

    val accelerometerUrlPath: String? = null,
    val gateUrlPath: String? = null,
    val batteryUrlPath: String? = null,
    val thermometerUrlPath: String? = null,
    val calibrationUrlPath: String? = null,
) {
    /**
     * Kind of delivery the receiver uses.
     */
    enum class Type {
        Email,
        Http
    }
}
