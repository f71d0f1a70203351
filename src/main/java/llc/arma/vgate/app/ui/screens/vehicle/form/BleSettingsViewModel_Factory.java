/*
 * Builds BleSettingsViewModel for Dagger from an Application provider and a SavedStateHandle
 * provider. Each get() call pulls one value from each provider and passes them, application first,
 * to newInstance, which calls the constructor.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BleSettingsViewModel_Factory implements Factory<BleSettingsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BleSettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appProvider = appProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BleSettingsViewModel get() {
    return newInstance(appProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory; it stores the
   * providers without calling them.
   */
  public static BleSettingsViewModel_Factory create(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BleSettingsViewModel_Factory(appProvider, savedStateHandleProvider);
  }

  public static BleSettingsViewModel newInstance(Application app,
      SavedStateHandle savedStateHandle) {
    return new BleSettingsViewModel(app, savedStateHandle);
  }
}
