/*
 * Makes BleReadsViewModel reachable through Hilt's view model maps. KeyModule puts the class into
 * the key set with a true value, and BindsModule binds the injected instance as a ViewModel under
 * the same class key, so both entries name the same class.
 */
package llc.arma.vgate.app.ui.screens.reads;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that put {@link BleReadsViewModel} into the view model map.
 */
public final class BleReadsViewModel_HiltModules {
  private BleReadsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BleReadsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map value is a constant marker; the class key is what gets recorded.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BleReadsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BleReadsViewModel vm);
  }
}
