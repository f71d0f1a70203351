package llc.arma.vgate.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import llc.arma.vgate.data.entity.ReadResultPointEntity

@Dao
interface ReadResultPointDao {

    /**
     * All points go in one call; a point whose key already exists replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(points: List<ReadResultPointEntity>)

    @Query("select * from readResultPoint where resultId = :resultId")
    suspend fun getByResultId(resultId: Long): List<ReadResultPointEntity>

    /**
     * The latest point of the vehicle's last result (the one with the highest id); null when that
     * vehicle has no result or the result has no points.
     */
    @Query("select * from readResultPoint where resultId = (select id from readResult where vehicleId = :vehicleId order by id desc limit 1) order by date desc limit 1")
    suspend fun getLastByVehicleId(vehicleId: Long): ReadResultPointEntity?

    @Query("delete from readResultPoint where resultId in (:resultId)")
    suspend fun deleteByResultIdIn(resultId: List<Long>)
}
