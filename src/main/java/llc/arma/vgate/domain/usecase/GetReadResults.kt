/*
 * Use case that fetches every read result the repository holds, passing the repository's list back
 * as it comes.
 */
package llc.arma.vgate.domain.usecase

import javax.inject.Inject

import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.repository.ReadResultRepository

class GetReadResults @Inject constructor(
    private val readResultRepository: ReadResultRepository
) {
    suspend operator fun invoke(): List<ReadResult> = readResultRepository.getAll()
}
