/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. create hands out one shared instance,
 * and get goes through the static provide to KeyModule.provide.
 */
package llc.arma.vgate.app.ui.screens.selector;

import dagger.internal.Factory;

public final class BleSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BleSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BleSelectorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the shared instance until create first uses it, since the JVM
   * initializes a class only once.
   */
  private static final class InstanceHolder {
    static final BleSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BleSelectorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
