/*
 * Room data-access interface for report receivers: replace-on-conflict save, lookup by id, a Flow
 * of all receivers that Room re-emits when the table changes, and delete by id.
 */
package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.data.entity.ReportReceiverEntity

@Dao
interface ReportReceiverDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(receiver: ReportReceiverEntity)

    @Query("select * from reportReceiver where id = :id")
    suspend fun getById(id: Long): ReportReceiverEntity?

    @Query("select * from reportReceiver")
    fun getAllFlow(): Flow<List<ReportReceiverEntity>>

    @Query("delete from reportReceiver where id = :id")
    suspend fun deleteById(id: Long)
}
