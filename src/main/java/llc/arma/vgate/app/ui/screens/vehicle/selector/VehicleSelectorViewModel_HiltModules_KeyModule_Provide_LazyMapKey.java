/*
 * Holds the fully qualified name of VehicleSelectorViewModel as the key name for the KeyModule
 * entry, plus a field of that type.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector;

@SuppressWarnings({
    "unchecked", 
    "deprecation", 
    "rawtypes"
})
public final class VehicleSelectorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VehicleSelectorViewModel keepFieldType;

  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.selector.VehicleSelectorViewModel";
}
