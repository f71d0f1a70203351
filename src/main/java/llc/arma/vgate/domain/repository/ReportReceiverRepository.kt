/*
 * Declares storage of report receivers: each subtype is saved through its own overload, while
 * reads return the common type.
 */
package llc.arma.vgate.domain.repository

import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.domain.model.ReportReceiver

interface ReportReceiverRepository {
    suspend fun save(receiver: ReportReceiver.Email)
    suspend fun save(receiver: ReportReceiver.Http)
    suspend fun getById(id: Long): ReportReceiver?
    suspend fun deleteById(receiverId: Long)
    fun getAllFlow(): Flow<List<ReportReceiver>>
}
