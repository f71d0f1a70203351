/*
 * Dagger module that builds one Room database file named "app_database" and hands out each of its
 * six DAOs as a singleton taken from that same database instance.
 */
package llc.arma.vgate.app.di

import android.app.Application
import androidx.room.Room
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import llc.arma.vgate.data.AppDatabase
import llc.arma.vgate.data.dao.ReadResultDao
import llc.arma.vgate.data.dao.ReadResultPointDao
import llc.arma.vgate.data.dao.ReportReceiverDao
import llc.arma.vgate.data.dao.SendRequestDao
import llc.arma.vgate.data.dao.VehicleDao
import llc.arma.vgate.data.dao.VibrationRangeDao

@Module
class DataBaseModule {

    @Provides
    @Singleton
    fun provideDatabase(app: Application): AppDatabase {
        // The name is the on-disk file, so changing it opens a new, empty database and leaves
        // earlier data in the old file; no migrations are registered on this builder.
        return Room.databaseBuilder(
            app,
            AppDatabase::class.java,
            "app_database"
        ).build()
    }

    /**
     * Every DAO provider below depends on the singleton AppDatabase, so all DAOs share one
     * database and its connections.
     */
    @Provides
    @Singleton
    fun provideVehicleDao(database: AppDatabase): VehicleDao {
        return database.vehicleDao
    }

    @Provides
    @Singleton
    fun provideVibrationRangeDao(database: AppDatabase): VibrationRangeDao {
        return database.vibrationRangeDao
    }

    @Provides
    @Singleton
    fun provideReadResultPointDao(database: AppDatabase): ReadResultPointDao {
        return database.readResultPointDao
    }

    @Provides
    @Singleton
    fun provideReadResultDao(database: AppDatabase): ReadResultDao {
        return database.readResultDao
    }

    @Provides
    @Singleton
    fun provideSendRequestDao(database: AppDatabase): SendRequestDao {
        return database.sendRequestDao
    }

    @Provides
    @Singleton
    fun provideReportReceiverDao(database: AppDatabase): ReportReceiverDao {
        return database.reportReceiverDao
    }
}
