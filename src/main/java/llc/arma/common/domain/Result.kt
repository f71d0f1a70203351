/*
 * Holds either a success value or an error in one untyped field, and marks errors by boxing them
 * in Failure. Every accessor checks for that box and casts without checking the type, so T and E
 * are only as right as the success or failure call that built the instance.
 */
package llc.arma.common.domain

class Result<out T, out E>(val value: Any?) {
    class Failure<out E>(val error: E)

    val isSuccess: Boolean get() = value !is Failure<*>
    val isFailure: Boolean get() = value is Failure<*>

    inline fun <R> fold(
        onSuccess: (value: T) -> R,
        onFailure: (error: E) -> R
    ): R {
        return if (value is Failure<*>) {
            @Suppress("UNCHECKED_CAST")
            onFailure(value.error as E)
        } else {
            @Suppress("UNCHECKED_CAST")
            onSuccess(value as T)
        }
    }

    /**
     * A failure passes through with its error and mapper is never called, while success(2).map {
     * it * 3 } gives success(6).
     */
    inline fun <R> map(mapper: (value: T) -> R): Result<R, E> {
        return if (value is Failure<*>) {
            @Suppress("UNCHECKED_CAST")
            failure(value.error as E)
        } else {
            @Suppress("UNCHECKED_CAST")
            success(mapper(value as T))
        }
    }

    inline fun onSuccess(action: (value: T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        if (isSuccess) action(value as T)
    }

    inline fun onFailure(action: (error: E) -> Unit) {
        if (value is Failure<*>) {
            @Suppress("UNCHECKED_CAST")
            action(value.error as E)
        }
    }

    /**
     * Gives null both for a failure and for a success that holds null, so the two cases look the
     * same here.
     */
    fun getOrNull(): T? {
        @Suppress("UNCHECKED_CAST")
        return if (value is Failure<*>) null
        else value as T
    }

    /**
     * Returns the success value, or hands the error to onFailure, which must not return.
     */
    inline fun getOrHandle(onFailure: (error: E) -> Nothing): T {
        @Suppress("UNCHECKED_CAST")
        return if (value is Failure<*>) onFailure(value.error as E)
        else value as T
    }

    fun getErrorOrNull(): E? {
        @Suppress("UNCHECKED_CAST")
        return if (value is Failure<*>) value.error as E
        else null
    }

    companion object {
        fun <T, E> success(value: T) = Result<T, E>(value)
        /**
         * The Failure box is the only thing that isSuccess, isFailure and fold check.
         */
        fun <T, E> failure(error: E) = Result<T, E>(Failure(error))
    }
}
