/*
 * FFT axis choice: AUTO or one of the X, Y, Z axes.
 */
package llc.arma.common

enum class FftAxis {
    AUTO, X, Y, Z;

    companion object
}
