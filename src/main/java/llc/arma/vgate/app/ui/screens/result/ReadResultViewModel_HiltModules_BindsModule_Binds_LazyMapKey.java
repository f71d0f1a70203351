/*
 * Pairs the lazy class key's string name with a field typed ReadResultViewModel, so that class
 * stays referenced.
 */
package llc.arma.vgate.app.ui.screens.result;

public final class ReadResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.result.ReadResultViewModel";

  static ReadResultViewModel keepFieldType;
}
