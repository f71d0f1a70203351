/*
 * Wraps the repository delete so callers remove a report receiver by id through one injected use
 * case.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject
import llc.arma.vgate.domain.repository.ReportReceiverRepository

class DeleteReportReceiver @Inject constructor(
    private val reportReceiverRepository: ReportReceiverRepository,
) {
    suspend operator fun invoke(receiverId: Long) = reportReceiverRepository.deleteById(receiverId)
}
