/*
 * Supplies VibrationRangeDao. get() resolves the AppDatabase via databaseProvider, hands it to the
 * module's provideVibrationRangeDao, and returns the DAO only if it is non-null.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.VibrationRangeDao;

public final class DataBaseModule_ProvideVibrationRangeDaoFactory implements Factory<VibrationRangeDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideVibrationRangeDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VibrationRangeDao get() {
    return provideVibrationRangeDao(module, databaseProvider.get());
  }

  /**
   * create just captures the module and the provider. Resolution is deferred until get(), so
   * construction order in the graph does not require a ready database.
   */
  public static DataBaseModule_ProvideVibrationRangeDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideVibrationRangeDaoFactory(module, databaseProvider);
  }

  public static VibrationRangeDao provideVibrationRangeDao(DataBaseModule instance,
      AppDatabase database) {
    // A null DAO from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideVibrationRangeDao(database));
  }
}
