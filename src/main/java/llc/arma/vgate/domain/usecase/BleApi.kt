/*
 * Declares a Retrofit POST of accelerometer payloads whose error bodies parse as ErrorResponse.
 */
package llc.arma.vgate.domain.usecase

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface BleApi {

    @POST
    suspend fun sendAccelerometerData(
        @Url url: String,
        @Body data: List<AccelerometerDataPayload>
    ): NetworkResponse<Unit, ErrorResponse>
}
