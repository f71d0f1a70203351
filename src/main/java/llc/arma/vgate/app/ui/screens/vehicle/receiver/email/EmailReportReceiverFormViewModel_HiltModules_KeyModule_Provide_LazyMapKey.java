/*
 * Holds the class-name string that keys EmailReportReceiverFormViewModel in the KeyModule key-set
 * entry of the map.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.email;

public final class EmailReportReceiverFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormViewModel";

  static EmailReportReceiverFormViewModel keepFieldType;
}
