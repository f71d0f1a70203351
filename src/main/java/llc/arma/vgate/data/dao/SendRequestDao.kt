/*
 * Room data-access interface for send requests: a replace-on-conflict save, lookups by id and by
 * status, observable Flows of requests by status or of all of them, and deletion of a vehicle's
 * requests.
 */
package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

import llc.arma.vgate.data.entity.SendRequestEntity
import llc.arma.vgate.domain.model.SendRequest

@Dao
interface SendRequestDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(request: SendRequestEntity)

    @Query("select * from sendRequest where id = :id")
    suspend fun getById(id: Long): SendRequestEntity?

    @Query("select * from sendRequest where status = :status")
    suspend fun getByStatus(status: SendRequest.Status): List<SendRequestEntity>

    /**
     * Same filter as getByStatus, but the Flow emits a new list each time the sendRequest table
     * changes.
     */
    @Query("select * from sendRequest where status = :status")
    fun getByStatusFlow(status: SendRequest.Status): Flow<List<SendRequestEntity>>

    @Query("select * from sendRequest")
    fun getAllFlow(): Flow<List<SendRequestEntity>>

    @Query("delete from sendRequest where vehicleId = :vehicleId")
    suspend fun deleteByVehicleId(vehicleId: Long)
}
