/*
 * Copies read-result points between the domain model and the database entity, field for field in
 * the order id, vehicleId, resultId, date, value, either singly or as whole lists in both
 * directions. Nothing is checked or changed on the way.
 */
package llc.arma.vgate.data.mapper

import javax.inject.Inject
import llc.arma.vgate.data.entity.ReadResultPointEntity
import llc.arma.vgate.domain.model.ReadResultPoint

class ReadPointsResultMapper @Inject constructor() {

    fun from(point: ReadResultPoint): ReadResultPointEntity =
        ReadResultPointEntity(point.id, point.vehicleId, point.resultId, point.date, point.value)

    fun from(points: List<ReadResultPoint>): List<ReadResultPointEntity> = points.map(::from)

    fun to(entity: ReadResultPointEntity): ReadResultPoint =
        ReadResultPoint(entity.id, entity.vehicleId, entity.resultId, entity.date, entity.value)

    fun to(entities: List<ReadResultPointEntity>): List<ReadResultPoint> = entities.map(::to)
}
