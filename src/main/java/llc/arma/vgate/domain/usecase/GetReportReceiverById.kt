package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.repository.ReportReceiverRepository

class GetReportReceiverById @Inject constructor(
    private val reportReceiverRepository: ReportReceiverRepository
) {
    /**
     * The return type is non-null, so a missing receiver never reaches callers as null.
     */
    suspend operator fun invoke(id: Long): ReportReceiver =
        reportReceiverRepository.getById(id)
}
