/*
 * FFT view modes: SPECTRE or one of the X, Y, Z axes.
 */
package llc.arma.common

enum class FftViewMode {
    SPECTRE, X, Y, Z;

    companion object
}
