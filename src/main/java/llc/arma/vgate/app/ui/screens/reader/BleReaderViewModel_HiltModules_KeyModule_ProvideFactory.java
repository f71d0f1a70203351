/*
 * Exposes KeyModule.provide as a Dagger factory. create always returns one shared instance held in
 * a nested holder class, and get boxes the constant true that provide returns.
 */
package llc.arma.vgate.app.ui.screens.reader;

import dagger.internal.Factory;

public final class BleReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BleReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BleReaderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BleReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BleReaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
