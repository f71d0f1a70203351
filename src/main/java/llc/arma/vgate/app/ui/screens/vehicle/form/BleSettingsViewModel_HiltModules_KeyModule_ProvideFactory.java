/*
 * Supplies the key-set boolean for BleSettingsViewModel: get() boxes provide(), which forwards to
 * KeyModule.provide() and so always yields true.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form;

import dagger.internal.Factory;

public final class BleSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BleSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BleSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is created when create() is first called, since the JVM initialises this
   * nested holder class only on first access.
   */
  private static final class InstanceHolder {
    static final BleSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BleSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
