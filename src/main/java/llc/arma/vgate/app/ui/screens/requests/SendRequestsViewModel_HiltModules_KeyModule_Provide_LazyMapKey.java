package llc.arma.vgate.app.ui.screens.requests;

/**
 * Keeps the class name of {@link SendRequestsViewModel} for its lazy class key.
 */
public final class SendRequestsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SendRequestsViewModel keepFieldType;

  /**
   * Must equal SendRequestsViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.requests.SendRequestsViewModel";
}
