/*
 * A named start-to-end float range per vehicle, serializable with kotlinx.serialization.
 */
package llc.arma.vgate.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class VibrationRange(
    val id: Long,
    val vehicleId: Long,
    val name: String,
    val start: Float,
    val end: Float
)
