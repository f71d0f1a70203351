/*
 * Declares two Dagger modules that register VehicleSelectorViewModel with Hilt's view-model maps,
 * both keyed on the class through LazyClassKey.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VehicleSelectorViewModel_HiltModules {
  private VehicleSelectorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VehicleSelectorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VehicleSelectorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VehicleSelectorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the key as present in the KeySet map, so it is always true.
      return true;
    }
  }
}
