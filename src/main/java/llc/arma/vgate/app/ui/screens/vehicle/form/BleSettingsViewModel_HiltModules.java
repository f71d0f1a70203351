/*
 * Registers BleSettingsViewModel with Hilt's view-model map. BindsModule binds the view model into
 * the map under a lazy class key. KeyModule adds that same key to a key set with the value true,
 * so Hilt can tell the key is present without constructing the view model.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BleSettingsViewModel_HiltModules {
  private BleSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BleSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BleSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BleSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
