/*
 * Use case that returns the repository's Flow of send request lists unchanged, so each emitted
 * list comes straight from the repository's stream.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.repository.SendRequestRepository

class GetSendRequestsFlow @Inject constructor(
    private val sendRequestRepository: SendRequestRepository
) {
    operator fun invoke(): Flow<List<SendRequest>> {
        return sendRequestRepository.getAllFlow()
    }
}
