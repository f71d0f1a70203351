/*
 * A vibration reading; BleApi posts a list of them as its body.
 */
package llc.arma.vgate.domain.usecase

data class AccelerometerDataPayload(
    val bleId: String,
    val durationMillis: Long,
    val timeMillis: Long,
    val vibration: Float,
)
