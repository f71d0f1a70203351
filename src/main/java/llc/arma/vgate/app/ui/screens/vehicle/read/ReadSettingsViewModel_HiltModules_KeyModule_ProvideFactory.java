/*
 * Dagger factory for KeyModule's boolean map value. get() and the static provide() both delegate
 * to KeyModule.provide(), which returns true. create() hands back one shared instance, built when
 * InstanceHolder is first initialized.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read;

import dagger.internal.Factory;

public final class ReadSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReadSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReadSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReadSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReadSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
