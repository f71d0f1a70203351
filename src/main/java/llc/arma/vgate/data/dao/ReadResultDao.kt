/*
 * Room data-access interface for read results: saves with replace-on-conflict, finds results by
 * id, by vehicle or all at once, and deletes every result of one vehicle.
 */
package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import llc.arma.vgate.data.entity.ReadResultEntity

@Dao
interface ReadResultDao {

    /**
     * Returns the SQLite row id of the row that was written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(result: ReadResultEntity): Long

    @Query("select * from readResult where id = :id")
    suspend fun getById(id: Long): ReadResultEntity?

    @Query("select * from readResult where vehicleId = :vehicleId")
    suspend fun getByVehicleId(vehicleId: Long): List<ReadResultEntity>

    @Query("select * from readResult")
    suspend fun getAll(): List<ReadResultEntity>

    @Query("delete from readResult where vehicleId = :vehicleId")
    suspend fun deleteByVehicleId(vehicleId: Long)
}
