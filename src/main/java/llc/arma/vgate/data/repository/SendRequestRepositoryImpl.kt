/*
 * Adapts stored send requests to the domain repository interface, passing every read and write
 * through the DAO and converting between DAO records and domain models with the mapper.
 */
package llc.arma.vgate.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import llc.arma.vgate.data.dao.SendRequestDao
import llc.arma.vgate.data.mapper.SendRequestMapper
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.repository.SendRequestRepository

class SendRequestRepositoryImpl @Inject constructor(
    private val sendRequestDao: SendRequestDao,
    private val sendRequestMapper: SendRequestMapper,
) : SendRequestRepository {

    /**
     * Converts the domain model with the mapper's from before the DAO stores it.
     */
    override suspend fun save(request: SendRequest) {
        sendRequestDao.save(sendRequestMapper.from(request))
    }

    /**
     * A missing row stays null, and the mapper runs only when a record is found.
     */
    override suspend fun getById(id: Long): SendRequest? =
        sendRequestDao.getById(id)?.let(sendRequestMapper::to)

    override suspend fun getByStatus(status: SendRequest.Status): List<SendRequest> =
        sendRequestMapper.to(sendRequestDao.getByStatus(status))

    /**
     * Each list the DAO flow emits is converted with the mapper's list overload of to.
     */
    override fun getByStatusFlow(status: SendRequest.Status): Flow<List<SendRequest>> =
        sendRequestDao.getByStatusFlow(status).map(sendRequestMapper::to)

    override fun getAllFlow(): Flow<List<SendRequest>> =
        sendRequestDao.getAllFlow().map(sendRequestMapper::to)
}
