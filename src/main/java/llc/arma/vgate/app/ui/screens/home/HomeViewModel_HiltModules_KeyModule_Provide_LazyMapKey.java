package llc.arma.vgate.app.ui.screens.home;

/**
 * Keeps the class name of {@link HomeViewModel} for its lazy class key.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  /**
   * Must equal HomeViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.home.HomeViewModel";
}
