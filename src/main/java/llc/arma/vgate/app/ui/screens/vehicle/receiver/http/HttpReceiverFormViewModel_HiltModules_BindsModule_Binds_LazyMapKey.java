/*
 * Holds the class-name string that keys HttpReceiverFormViewModel in the BindsModule map entry of
 * the view model map.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http;

public final class HttpReceiverFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormViewModel";

  static HttpReceiverFormViewModel keepFieldType;
}
