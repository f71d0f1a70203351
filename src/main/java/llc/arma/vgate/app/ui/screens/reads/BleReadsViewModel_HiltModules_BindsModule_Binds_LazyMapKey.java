package llc.arma.vgate.app.ui.screens.reads;

/**
 * Keeps the class name of {@link BleReadsViewModel} for its lazy class key.
 */
public final class BleReadsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BleReadsViewModel keepFieldType;

  /**
   * Must equal BleReadsViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.reads.BleReadsViewModel";
}
