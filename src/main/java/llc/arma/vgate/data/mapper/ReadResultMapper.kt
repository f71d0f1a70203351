/*
 * Copies read results between the domain model and the entity, field for field (id, vehicleId,
 * date, success). Lists convert only from entity to domain.
 */
package llc.arma.vgate.data.mapper

import javax.inject.Inject
import llc.arma.vgate.data.entity.ReadResultEntity
import llc.arma.vgate.domain.model.ReadResult

class ReadResultMapper @Inject constructor() {

    fun from(result: ReadResult): ReadResultEntity =
        ReadResultEntity(result.id, result.vehicleId, result.date, result.success)

    fun to(entity: ReadResultEntity): ReadResult =
        ReadResult(entity.id, entity.vehicleId, entity.date, entity.success)

    fun to(entities: List<ReadResultEntity>): List<ReadResult> = entities.map(::to)
}
