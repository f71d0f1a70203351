/*
 * Holds the view model's qualified class name as the string key for the BindsModule map entry,
 * with a field typed as that class.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export;

public final class ExportSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsViewModel";

  static ExportSettingsViewModel keepFieldType;
}
