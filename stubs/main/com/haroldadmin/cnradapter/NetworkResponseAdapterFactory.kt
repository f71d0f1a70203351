// Stand-in for com.haroldadmin.cnradapter (NetworkResponseAdapter), which no registry here serves:
// lets Retrofit suspend functions return NetworkResponse<S, E> instead of throwing.
package com.haroldadmin.cnradapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend function is seen by Retrofit as returning Call<NetworkResponse<S, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return Adapter(successType, errorConverter)
    }

    private class Adapter(
        private val successType: Type,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any>,
    ) : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
        override fun responseType(): Type = successType
        override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = ResponseCall(call, successType, errorConverter)
    }

    private class ResponseCall(
        private val delegate: Call<Any>,
        private val successType: Type,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any>,
    ) : Call<NetworkResponse<Any, Any>> {

        override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // Every failure, including an IOException, becomes the one Error with no body
                    // and no code; the library instead tells a network failure (NetworkError) from
                    // any other (UnknownError).
                    callback.onResponse(this@ResponseCall, Response.success(NetworkResponse.Error(null, null, t)))
                }
            })
        }

        private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
            if (response.isSuccessful) {
                val body = response.body() ?: if (successType == Unit::class.java) Unit else null
                return if (body != null) NetworkResponse.Success(body, response.code())
                else NetworkResponse.Error(null, response.code(), IllegalStateException("Empty body"))
            }
            val errorBody = response.errorBody()
            val converted = try {
                errorBody?.takeIf { it.contentLength() != 0L }?.let(errorConverter::convert)
            } catch (e: Exception) {
                null
            }
            return NetworkResponse.Error(converted, response.code(), null)
        }

        /**
         * This stub runs the call synchronously and wraps any throwable as an Error, whereas the
         * library's call throws UnsupportedOperationException on execute because it supports only
         * enqueue.
         */
        override fun execute(): Response<NetworkResponse<Any, Any>> = Response.success(
            try {
                toNetworkResponse(delegate.execute())
            } catch (t: Throwable) {
                NetworkResponse.Error(null, null, t)
            }
        )

        override fun clone(): Call<NetworkResponse<Any, Any>> = ResponseCall(delegate.clone(), successType, errorConverter)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
