/*
 * Holds the same qualified class-name key as the binds counterpart, here for the KeyModule key-set
 * entry.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form;

public final class BleSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.form.BleSettingsViewModel";

  static BleSettingsViewModel keepFieldType;
}
