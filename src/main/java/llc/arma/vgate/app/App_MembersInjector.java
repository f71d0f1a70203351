/*
 * Fills App's HiltWorkerFactory field from a provider. create wraps the provider, and each
 * injectMembers call reads a fresh value from it and passes it to the static injectWorkerFactory.
 * Components can also call that static method directly, without building an injector.
 */
package llc.arma.vgate.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private App_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(App instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<App> create(Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new App_MembersInjector(workerFactoryProvider);
  }

  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    // Assigns the field directly, so workerFactory must not be private in App.
    instance.workerFactory = workerFactory;
  }
}
