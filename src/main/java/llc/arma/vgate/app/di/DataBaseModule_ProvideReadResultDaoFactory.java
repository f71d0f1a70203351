/*
 * Supplies ReadResultDao to the graph. get() first resolves the AppDatabase through
 * databaseProvider, then asks the module's provideReadResultDao for the DAO. The DAO is therefore
 * bound to whichever database that provider yields.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.ReadResultDao;

public final class DataBaseModule_ProvideReadResultDaoFactory implements Factory<ReadResultDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideReadResultDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReadResultDao get() {
    // The database is resolved before the module call, so any failure while building the database
    // surfaces here, before a DAO exists.
    return provideReadResultDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideReadResultDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideReadResultDaoFactory(module, databaseProvider);
  }

  public static ReadResultDao provideReadResultDao(DataBaseModule instance, AppDatabase database) {
    // A null DAO from the module throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideReadResultDao(database));
  }
}
