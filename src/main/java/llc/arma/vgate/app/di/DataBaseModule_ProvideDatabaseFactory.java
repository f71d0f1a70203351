/*
 * Supplies the app's AppDatabase to the dependency graph. get() takes the Application from
 * appProvider and passes it to the module's provideDatabase. The result is checked for null before
 * it is returned.
 */
package llc.arma.vgate.app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import llc.arma.vgate.data.AppDatabase;

public final class DataBaseModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final DataBaseModule module;

  private final Provider<Application> appProvider;

  private DataBaseModule_ProvideDatabaseFactory(DataBaseModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    // Nothing here caches the database, so each get() calls provideDatabase on the module again.
    return provideDatabase(module, appProvider.get());
  }

  public static DataBaseModule_ProvideDatabaseFactory create(DataBaseModule module,
      Provider<Application> appProvider) {
    return new DataBaseModule_ProvideDatabaseFactory(module, appProvider);
  }

  public static AppDatabase provideDatabase(DataBaseModule instance, Application app) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // dependents never receive a null database.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(app));
  }
}
