/*
 * Supplies ReadResultPointDao by chaining two steps. databaseProvider resolves the AppDatabase,
 * and the module's provideReadResultPointDao turns it into the DAO. A null-result check follows.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.ReadResultPointDao;

public final class DataBaseModule_ProvideReadResultPointDaoFactory implements Factory<ReadResultPointDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideReadResultPointDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReadResultPointDao get() {
    return provideReadResultPointDao(module, databaseProvider.get());
  }

  /**
   * create only stores the module and the provider. Nothing is resolved until get() runs, so this
   * factory can be wired up before any database exists.
   */
  public static DataBaseModule_ProvideReadResultPointDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideReadResultPointDaoFactory(module, databaseProvider);
  }

  public static ReadResultPointDao provideReadResultPointDao(DataBaseModule instance,
      AppDatabase database) {
    // A null return from the module throws NullPointerException rather than handing null onward.
    return Preconditions.checkNotNullFromProvides(instance.provideReadResultPointDao(database));
  }
}
