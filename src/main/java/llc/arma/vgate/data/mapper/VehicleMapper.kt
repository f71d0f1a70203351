/*
 * Copies vehicles between the domain model and the entity, field for field (id, creationDate,
 * name, bleSerial). Lists convert only from entity to domain.
 */
package llc.arma.vgate.data.mapper

import javax.inject.Inject
import llc.arma.vgate.data.entity.VehicleEntity
import llc.arma.vgate.domain.model.Vehicle

class VehicleMapper @Inject constructor() {

    fun from(vehicle: Vehicle): VehicleEntity =
        VehicleEntity(vehicle.id, vehicle.creationDate, vehicle.name, vehicle.bleSerial)

    fun to(entity: VehicleEntity): Vehicle =
        Vehicle(entity.id, entity.creationDate, entity.name, entity.bleSerial)

    fun to(entities: List<VehicleEntity>): List<Vehicle> = entities.map(::to)
}
