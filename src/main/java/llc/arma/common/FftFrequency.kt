/*
 * Ten FFT frequency options with OFF first; declaration order is not numeric order.
 */
package llc.arma.common

enum class FftFrequency {
    OFF, F_1, F_10, F_25, F_50, F_100, F_200, F_400, F_1620, F_1344;

    companion object
}
