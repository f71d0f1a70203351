/*
 * Holds one read outcome tied to a vehicle through vehicleId.
 */
package llc.arma.vgate.data.entity

class ReadResultEntity(
    val id: Long,
    val vehicleId: Long,
    val date: Long,
    val success: Boolean,
)
