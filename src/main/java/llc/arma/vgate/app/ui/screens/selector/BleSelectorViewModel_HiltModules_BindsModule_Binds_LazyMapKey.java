/*
 * Pairs the lazy class key's string name with a field typed BleSelectorViewModel, keeping that
 * class referenced.
 */
package llc.arma.vgate.app.ui.screens.selector;

public final class BleSelectorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.selector.BleSelectorViewModel";

  static BleSelectorViewModel keepFieldType;
}
