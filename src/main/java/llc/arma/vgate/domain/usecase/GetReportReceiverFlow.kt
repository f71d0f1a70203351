/*
 * Use case that hands back the repository's Flow of all report receiver lists as is, without
 * suspending, leaving collection to the caller.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.repository.ReportReceiverRepository

class GetReportReceiverFlow @Inject constructor(
    private val reportReceiverRepository: ReportReceiverRepository
) {
    operator fun invoke(): Flow<List<ReportReceiver>> = reportReceiverRepository.getAllFlow()
}
