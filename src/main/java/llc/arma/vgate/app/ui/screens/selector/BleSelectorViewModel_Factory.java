/*
 * Builds BleSelectorViewModel instances for Dagger. create stores providers for a SavedStateHandle
 * and the Application, and each get() pulls both and hands them to newInstance, which calls the
 * constructor.
 */
package llc.arma.vgate.app.ui.screens.selector;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BleSelectorViewModel_Factory implements Factory<BleSelectorViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> appProvider;

  /**
   * The constructor is private, so factories come only from create.
   */
  private BleSelectorViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> appProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.appProvider = appProvider;
  }

  @Override
  public BleSelectorViewModel get() {
    // Both providers are asked on every call and no result is kept, so each get() returns a new
    // view model.
    return newInstance(savedStateHandleProvider.get(), appProvider.get());
  }

  public static BleSelectorViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Application> appProvider) {
    return new BleSelectorViewModel_Factory(savedStateHandleProvider, appProvider);
  }

  /**
   * Callers that already hold both dependencies can use this to build the view model without
   * providers.
   */
  public static BleSelectorViewModel newInstance(SavedStateHandle savedStateHandle,
      Application app) {
    return new BleSelectorViewModel(savedStateHandle, app);
  }
}
