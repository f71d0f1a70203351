/*
 * Copies vibration ranges between the domain model and the entity, field for field (id, vehicleId,
 * name, start, end), singly or as lists in both directions. It does not check that start is below
 * end.
 */
package llc.arma.vgate.data.mapper

import javax.inject.Inject
import llc.arma.vgate.data.entity.VibrationRangeEntity
import llc.arma.vgate.domain.model.VibrationRange

class VibrationRangeMapper @Inject constructor() {

    fun from(range: VibrationRange): VibrationRangeEntity =
        VibrationRangeEntity(range.id, range.vehicleId, range.name, range.start, range.end)

    fun from(ranges: List<VibrationRange>): List<VibrationRangeEntity> = ranges.map(::from)

    fun to(entity: VibrationRangeEntity): VibrationRange =
        VibrationRange(entity.id, entity.vehicleId, entity.name, entity.start, entity.end)

    fun to(entities: List<VibrationRangeEntity>): List<VibrationRange> = entities.map(::to)
}
