/*
 * Links a read result to a receiver, tracking whether it is waiting or sent.
 */
package llc.arma.vgate.domain.model

data class SendRequest(
    val id: Long,
    val receiverId: Long,
    val readResultId: Long,
    val vehicleId: Long,
    val date: Long,
    val status: Status
) {
    enum class Status {
        Waiting, Sent
    }
}
