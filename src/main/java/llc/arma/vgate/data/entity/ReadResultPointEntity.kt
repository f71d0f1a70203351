/*
 * One float sample belonging to a read result via resultId.
 */
package llc.arma.vgate.data.entity

class ReadResultPointEntity(
    val id: Long,
    val vehicleId: Long,
    val resultId: Long,
    val date: Long,
    val value: Float,
)
