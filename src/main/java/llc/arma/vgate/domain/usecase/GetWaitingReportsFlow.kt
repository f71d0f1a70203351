/*
 * Exposes the repository's stream of send requests whose status is Waiting, so callers can observe
 * reports still queued for sending.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.repository.SendRequestRepository

class GetWaitingReportsFlow @Inject constructor(
    private val sendRequestRepository: SendRequestRepository,
) {
    operator fun invoke(): Flow<List<SendRequest>> {
        return sendRequestRepository.getByStatusFlow(SendRequest.Status.Waiting)
    }
}
