/*
 * Registers BleSelectorViewModel with Hilt's view-model maps through two Dagger modules keyed by
 * the same lazy class key.
 */
package llc.arma.vgate.app.ui.screens.selector;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BleSelectorViewModel_HiltModules {
  private BleSelectorViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Maps the class key to the injected BleSelectorViewModel itself, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BleSelectorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BleSelectorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Adds the class key to Hilt's key set; the key's membership is what counts, and the returned
     * value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BleSelectorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
