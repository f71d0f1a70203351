/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get returns a boxed true on every
 * call.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VehicleSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VehicleSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance that the holder class creates on first access; the factory holds
    // no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VehicleSelectorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VehicleSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VehicleSelectorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
