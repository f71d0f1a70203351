/*
 * Declares storage of read results, saved together with their points and fetched by id or all.
 */
package llc.arma.vgate.domain.repository

import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint

interface ReadResultRepository {
    suspend fun save(result: ReadResult, points: List<ReadResultPoint>): Long
    suspend fun getById(id: Long): ReadResult?
    suspend fun getAll(): List<ReadResult>
}
