/*
 * Hands KeyModule's constant true to Dagger as a Factory<Boolean>. create returns one shared
 * instance, and get forwards through the static provide to KeyModule.provide.
 */
package llc.arma.vgate.app.ui.screens.result;

import dagger.internal.Factory;

public final class ReadResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReadResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReadResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the shared instance until create first touches it, because the JVM
   * runs class initialization once.
   */
  private static final class InstanceHolder {
    static final ReadResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReadResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
