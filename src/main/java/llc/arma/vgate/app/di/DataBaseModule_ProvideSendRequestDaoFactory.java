/*
 * Supplies SendRequestDao. get() resolves the AppDatabase through databaseProvider, asks the
 * module's provideSendRequestDao for the DAO, and rejects a null result.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.SendRequestDao;

public final class DataBaseModule_ProvideSendRequestDaoFactory implements Factory<SendRequestDao> {
  private final DataBaseModule module;

  /**
   * The provider is consulted on every get(), so the database used depends on how that provider is
   * scoped, not on this class.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideSendRequestDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SendRequestDao get() {
    return provideSendRequestDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideSendRequestDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideSendRequestDaoFactory(module, databaseProvider);
  }

  public static SendRequestDao provideSendRequestDao(DataBaseModule instance,
      AppDatabase database) {
    // If the module returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideSendRequestDao(database));
  }
}
