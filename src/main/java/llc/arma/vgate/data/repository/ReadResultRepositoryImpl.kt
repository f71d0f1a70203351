/*
 * Saves a read result and its points together inside one Room transaction, and reads results back
 * through ReadResultMapper. The result is inserted first because its generated key must be stamped
 * onto every point before the points are stored.
 */
package llc.arma.vgate.data.repository

import androidx.room.withTransaction

import javax.inject.Inject

import llc.arma.vgate.data.AppDatabase
import llc.arma.vgate.data.dao.ReadResultDao
import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.mapper.ReadPointsResultMapper
import llc.arma.vgate.data.mapper.ReadResultMapper
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.repository.ReadResultRepository

class ReadResultRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    private val readResultDao: ReadResultDao,
    private val readResultPointDao: ReadResultPointDao,
    private val readPointsResultMapper: ReadPointsResultMapper,
    private val readResultMapper: ReadResultMapper
) : ReadResultRepository {
    override suspend fun save(result: ReadResult, points: List<ReadResultPoint>): Long {
        // Both inserts commit or roll back together, so a failed point insert does not leave a
        // result row behind.
        return database.withTransaction {
            val resultKey = readResultDao.save(readResultMapper.from(result))
            // Each point's resultId is overwritten with the new key. For example, with key 7,
            // every saved point gets resultId 7 whatever it held before.
            val pointEntities = readPointsResultMapper.from(points.map { point -> point.copy(resultId = resultKey) })
            readResultPointDao.save(pointEntities)
            // The key is the transaction block's value, so the caller receives the new result's
            // id.
            resultKey
        }
    }

    override suspend fun getAll(): List<ReadResult> {
        return readResultMapper.to(readResultDao.getAll())
    }

    override suspend fun getById(id: Long): ReadResult? {
        // Returns null when no row has this id.
        return readResultDao.getById(id)?.let(readResultMapper::to)
    }
}
