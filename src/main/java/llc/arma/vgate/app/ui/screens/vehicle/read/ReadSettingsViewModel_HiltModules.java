/*
 * Registers ReadSettingsViewModel with Hilt's view model map through two Dagger modules.
 * BindsModule maps the view model's class key to the instance, typed as a ViewModel. KeyModule
 * puts the same class key into the key set with the value true.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReadSettingsViewModel_HiltModules {
  private ReadSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReadSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReadSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReadSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
