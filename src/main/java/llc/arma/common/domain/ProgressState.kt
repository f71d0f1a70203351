/*
 * Reports either a fractional progress value or the finished data.
 */
package llc.arma.common.domain

sealed class ProgressState<out T> {
    data class Progress(val value: Float) : ProgressState<Nothing>()
    data class Finished<T>(val data: T): ProgressState<T>()
}
