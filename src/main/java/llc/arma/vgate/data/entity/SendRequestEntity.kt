/*
 * Links a read result to a receiver for sending, tracking domain SendRequest.Status.
 */
package llc.arma.vgate.data.entity

import llc.arma.vgate.domain.model.SendRequest

class SendRequestEntity(
    val id: Long,
    val receiverId: Long,
    val readResultId: Long,
    val vehicleId: Long,
    val date: Long,
    val status: SendRequest.Status,
)
