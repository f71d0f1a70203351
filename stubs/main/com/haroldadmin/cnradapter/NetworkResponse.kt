// Stand-in for com.haroldadmin.cnradapter (NetworkResponseAdapter), which no registry here serves:
// the result type of a Retrofit suspend call, with only what the app's callers use.
package com.haroldadmin.cnradapter

/**
 * What a call gave: [Success] with the converted body, or [Error] with the server's converted
 * error body (when it had one) or the failure that stopped the call.
 */
sealed class NetworkResponse<out S : Any, out E : Any> {
    data class Success<S : Any>(val body: S, val code: Int) : NetworkResponse<S, Nothing>()

    data class Error<E : Any>(val body: E?, val code: Int?, val error: Throwable?) : NetworkResponse<Nothing, E>()
}
