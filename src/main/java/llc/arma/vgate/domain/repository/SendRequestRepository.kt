/*
 * Declares storage of send requests, listed all only as a flow, or by status as a flow or once.
 */
package llc.arma.vgate.domain.repository

import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.domain.model.SendRequest

interface SendRequestRepository {
    fun getAllFlow(): Flow<List<SendRequest>>
    fun getByStatusFlow(status: SendRequest.Status): Flow<List<SendRequest>>
    suspend fun getByStatus(status: SendRequest.Status): List<SendRequest>
    suspend fun save(request: SendRequest)
    suspend fun getById(id: Long): SendRequest?
}
