/*
 * Declares access to vibrationRange rows. Rows can be read in full or by vehicleId, as suspend
 * lists or as Flows that query again on table changes. Rows can be deleted by id or by vehicleId.
 */
package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.data.entity.VibrationRangeEntity

@Dao
interface VibrationRangeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(range: VibrationRangeEntity)

    /**
     * REPLACE applies to each element, so a list holding an id already stored overwrites that row
     * instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(range: List<VibrationRangeEntity>)

    @Query("select * from vibrationRange where vehicleId = :vehicleId")
    suspend fun getByVehicleId(vehicleId: Long): List<VibrationRangeEntity>

    /**
     * Emits again on any change to vibrationRange, even to rows of other vehicles.
     */
    @Query("select * from vibrationRange where vehicleId = :vehicleId")
    fun getByVehicleIdFlow(vehicleId: Long): Flow<List<VibrationRangeEntity>>

    @Query("select * from vibrationRange")
    suspend fun getAll(): List<VibrationRangeEntity>

    @Query("select * from vibrationRange")
    fun getAllFlow(): Flow<List<VibrationRangeEntity>>

    @Query("delete from vibrationRange where id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Removes every range of the vehicle; no match deletes nothing.
     */
    @Query("delete from vibrationRange where vehicleId = :vehicleId")
    suspend fun deleteByVehicleId(vehicleId: Long)
}
