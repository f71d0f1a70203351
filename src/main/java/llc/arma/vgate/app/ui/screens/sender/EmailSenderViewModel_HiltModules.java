/*
 * Registers EmailSenderViewModel with Hilt's view-model maps through two Dagger modules that use
 * one shared lazy class key.
 */
package llc.arma.vgate.app.ui.screens.sender;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmailSenderViewModel_HiltModules {
  private EmailSenderViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Places the injected EmailSenderViewModel in the ViewModel map under its class key, without
     * wrapping it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EmailSenderViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmailSenderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Contributes the class key to Hilt's key set; the key's presence is what matters, and the
     * value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EmailSenderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
