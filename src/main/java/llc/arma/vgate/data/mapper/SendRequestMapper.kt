/*
 * Copies send requests between the domain model and the entity, field for field (id, receiverId,
 * readResultId, vehicleId, date, status), passing the status through unchanged. Lists convert only
 * from entity to domain.
 */
package llc.arma.vgate.data.mapper

import javax.inject.Inject
import llc.arma.vgate.data.entity.SendRequestEntity
import llc.arma.vgate.domain.model.SendRequest

class SendRequestMapper @Inject constructor() {

    fun from(request: SendRequest): SendRequestEntity = SendRequestEntity(
        request.id, request.receiverId, request.readResultId, request.vehicleId, request.date, request.status
    )

    fun to(entity: SendRequestEntity): SendRequest = SendRequest(
        entity.id, entity.receiverId, entity.readResultId, entity.vehicleId, entity.date, entity.status
    )

    fun to(entities: List<SendRequestEntity>): List<SendRequest> = entities.map(::to)
}
