/*
 * Use case that looks up one report receiver by id and returns the repository's nullable answer
 * unchanged, so callers must handle null.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.repository.ReportReceiverRepository

class GetReportReceiverById @Inject constructor(
    private val reportReceiverRepository: ReportReceiverRepository
) {
    suspend operator fun invoke(id: Long): ReportReceiver? =
        reportReceiverRepository.getById(id)
}
