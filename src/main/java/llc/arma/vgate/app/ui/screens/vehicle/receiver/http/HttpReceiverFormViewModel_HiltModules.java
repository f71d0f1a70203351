/*
 * Registers HttpReceiverFormViewModel with Hilt's view model map through two Dagger modules.
 * BindsModule maps the view model's class key to the instance, typed as a ViewModel. KeyModule
 * adds the same class key to the key set with the value true, so both must name the same class.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HttpReceiverFormViewModel_HiltModules {
  private HttpReceiverFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HttpReceiverFormViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HttpReceiverFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HttpReceiverFormViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
