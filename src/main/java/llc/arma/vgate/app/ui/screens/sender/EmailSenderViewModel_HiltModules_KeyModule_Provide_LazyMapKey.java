/*
 * Stores the key-set entry's lazy class key name and a field typed EmailSenderViewModel, so that
 * class stays referenced.
 */
package llc.arma.vgate.app.ui.screens.sender;

public final class EmailSenderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.sender.EmailSenderViewModel";

  static EmailSenderViewModel keepFieldType;
}
