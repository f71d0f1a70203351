/*
 * Supplies ReportReceiverDao. get() resolves the AppDatabase from databaseProvider and passes it
 * to the module's provideReportReceiverDao, then null-checks the DAO that comes back.
 */
package llc.arma.vgate.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;
import llc.arma.vgate.data.dao.ReportReceiverDao;

public final class DataBaseModule_ProvideReportReceiverDaoFactory implements Factory<ReportReceiverDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  private DataBaseModule_ProvideReportReceiverDaoFactory(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReportReceiverDao get() {
    return provideReportReceiverDao(module, databaseProvider.get());
  }

  public static DataBaseModule_ProvideReportReceiverDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataBaseModule_ProvideReportReceiverDaoFactory(module, databaseProvider);
  }

  /**
   * Being static, this lets a caller that already holds an AppDatabase get the DAO without a
   * Provider. It applies the same null check that get() relies on.
   */
  public static ReportReceiverDao provideReportReceiverDao(DataBaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideReportReceiverDao(database));
  }
}
