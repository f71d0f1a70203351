/*
 * Serves KeyModule's constant true as a Factory<Boolean>. create returns one shared instance, and
 * get delegates to the static provide, which calls KeyModule.provide.
 */
package llc.arma.vgate.app.ui.screens.sender;

import dagger.internal.Factory;

public final class EmailSenderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmailSenderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailSenderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the shared instance only when create first reads it, relying on the JVM
   * initializing the class once.
   */
  private static final class InstanceHolder {
    static final EmailSenderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailSenderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
