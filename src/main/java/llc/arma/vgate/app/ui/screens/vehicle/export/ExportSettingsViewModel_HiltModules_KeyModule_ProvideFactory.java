/*
 * Supplies the key-set value for Dagger: get() boxes the result of provide(), which forwards to
 * KeyModule.provide() and so is always true.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export;

import dagger.internal.Factory;

public final class ExportSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is the lazy holder idiom: the one shared instance is built when create() is first called,
   * because the JVM initialises this nested class only on first use.
   */
  private static final class InstanceHolder {
    static final ExportSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
