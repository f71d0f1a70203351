/*
 * Six constants naming ways accelerometer data can be viewed.
 */
package llc.arma.common

enum class AccelViewMode {
    ACCELERATION, PEAK_ACCELERATION, RMS, VIBRATION, ANGLE, ROTATIONS;

    companion object
}
