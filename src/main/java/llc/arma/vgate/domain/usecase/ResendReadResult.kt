/*
 * Queues a new Waiting SendRequest for every current report receiver of an existing successful
 * read result and returns true. It returns false, queuing nothing, when the result is missing or
 * was not successful.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.repository.ReadResultRepository
import llc.arma.vgate.domain.repository.SendRequestRepository

class ResendReadResult @Inject constructor(
    private val readResultRepository: ReadResultRepository,
    private val sendRequestRepository: SendRequestRepository,
    private val getReportReceiverFlow: GetReportReceiverFlow,
) {
    suspend operator fun invoke(readResultId: Long): Boolean {
        val readResult: ReadResult = readResultRepository.getById(readResultId) ?: return false
        if (!readResult.success) return false

        // Receivers are taken from the flow's first emission. This method does not look for
        // requests already queued for this result.
        val receivers = getReportReceiverFlow().first()

        receivers.forEach { receiver ->
            val request = SendRequest(
                id = 0,
                receiverId = receiver.id,
                readResultId = readResultId,
                vehicleId = readResult.vehicleId,
                date = System.currentTimeMillis(),
                status = SendRequest.Status.Waiting,
            )
            sendRequestRepository.save(request)
        }

        return true
    }
}
