/*
 * Defines the GATT UUIDs used to reach the device's characteristics, plus a helper that turns two
 * coordinates into an angle in degrees.
 */
package llc.arma.common

import java.util.UUID
import kotlin.math.atan

val versionServiceUUID: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

val firmwareVersionUUID: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")

val serviceUUID: UUID = UUID.fromString("a77db03a-9bc4-11ed-a8fc-0242ac120002")
val accelerometerReadUUID: UUID = UUID.fromString("00002713-0000-1000-8000-00805f9b34fb")

/**
 * These three names hold one identical UUID, so all of them point to the same characteristic.
 */
val hostHistoryReadUUID: UUID = UUID.fromString("a77db2d8-9bc4-11ed-a8fc-0242ac120002")
val temperatureHistoryReadUUID: UUID = UUID.fromString("a77db2d8-9bc4-11ed-a8fc-0242ac120002")
val accelerometerHistoryReadUUID: UUID = UUID.fromString("a77db2d8-9bc4-11ed-a8fc-0242ac120002")

val temperatureReadUUID: UUID = UUID.fromString("00002a6e-0000-1000-8000-00805f9b34fb")

/**
 * The same value as the history UUIDs above. The write UUIDs below also share one value.
 */
val intervalReadUUID: UUID = UUID.fromString("a77db2d8-9bc4-11ed-a8fc-0242ac120002")
val intervalWriteUUID: UUID = UUID.fromString("a77db6f2-9bc4-11ed-a8fc-0242ac120002")
val saveEnabledWriteUUID: UUID = UUID.fromString("a77db6f2-9bc4-11ed-a8fc-0242ac120002")
val passwordWriteUUID: UUID = UUID.fromString("a77db6f2-9bc4-11ed-a8fc-0242ac120002")

val txWriteUUID: UUID = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb")
val flashWriteUUID: UUID = UUID.fromString("a77db6f2-9bc4-11ed-a8fc-0242ac120002")

// Angle of the point (first, second) in degrees, in the range of atan2.
fun calculateAngle(first: Float, second: Float): Float {
    // Shift off the origin so the division below stays defined
    val xa = if(first == 0f && second == 0f) 0.0001f else first
    // A positive x needs no quadrant correction, so atan already gives a result in (-90°, 90°).
    val angle = if (xa > 0) {
        atan(second / xa)
    } else if (xa < 0 && second >= 0) {
        // Second quadrant: (-1, 1) gives atan(-1) + π = 3π/4, which is 135°.
        atan(second / xa) + Math.PI.toFloat()
    } else if (xa < 0 && second < 0) {
        // Third quadrant: (-1, -1) gives atan(1) - π = -3π/4, which is -135°.
        atan(second / xa) - Math.PI.toFloat()
    } else if (xa == 0f && second > 0) {
        (Math.PI / 2).toFloat()
    } else if (xa == 0f && second < 0) {
        (-Math.PI / 2).toFloat()
    } else {
        0f
    }
    // Converts radians to degrees, so π/2 becomes 90.
    return angle * 180 / Math.PI.toFloat()
}
