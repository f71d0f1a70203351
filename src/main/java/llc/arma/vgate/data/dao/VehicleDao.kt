/*
 * Declares the queries on the vehicle table; VehicleDao_Impl supplies their SQL-backed bodies.
 */
package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import llc.arma.vgate.data.entity.VehicleEntity

@Dao
interface VehicleDao {
    /**
     * Returns the row id of the written row; REPLACE overwrites a conflicting row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(vehicle: VehicleEntity): Long

    @Query("select * from vehicle")
    suspend fun getAll(): List<VehicleEntity>

    @Query("select * from vehicle where id = :id")
    suspend fun getById(id: Long): VehicleEntity?

    @Query("select * from vehicle")
    fun getAllFlow(): Flow<List<VehicleEntity>>

    @Query("delete from vehicle where id = :id")
    suspend fun deleteById(id: Long)
}
