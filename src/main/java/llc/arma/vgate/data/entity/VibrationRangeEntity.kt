/*
 * Named float span from start to end, owned by a vehicle.
 */
package llc.arma.vgate.data.entity

class VibrationRangeEntity(
    val id: Long,
    val vehicleId: Long,
    val name: String,
    val start: Float,
    val end: Float,
)
