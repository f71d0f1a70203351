/*
 * One float sample linked to a vehicle and a read result.
 */
package llc.arma.vgate.domain.model

data class ReadResultPoint(
    val id: Long,
    val vehicleId: Long,
    val resultId: Long,
    val date: Long,
    val value: Float
)
