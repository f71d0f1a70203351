/*
 * Holds the fully qualified name of VehiclesViewModel as the key name for the BindsModule entry,
 * plus a field of that type.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles;

@SuppressWarnings({
    "unchecked", 
    "deprecation", 
    "rawtypes"
})
public final class VehiclesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VehiclesViewModel keepFieldType;

  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesViewModel";
}
