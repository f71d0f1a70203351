/*
 * Supplies VehicleDao. The AppDatabase from databaseProvider is passed into the module's
 * provideVehicleDao, and the returned DAO is null-checked before use.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.VehicleDao;

public final class DataBaseModule_ProvideVehicleDaoFactory implements Factory<VehicleDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideVehicleDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VehicleDao get() {
    // Each call resolves the database again and calls the module again. This class holds no DAO
    // between calls.
    return provideVehicleDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideVehicleDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideVehicleDaoFactory(module, databaseProvider);
  }

  public static VehicleDao provideVehicleDao(DataBaseModule instance, AppDatabase database) {
    // The null check turns a missing DAO into an immediate NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideVehicleDao(database));
  }
}
