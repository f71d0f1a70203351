package llc.arma.vgate.app.ui.screens.reader;

/**
 * Keeps the class name of {@link BleReaderViewModel} for its lazy class key.
 */
public final class BleReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BleReaderViewModel keepFieldType;

  /**
   * Must equal BleReaderViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "llc.arma.vgate.app.ui.screens.reader.BleReaderViewModel";
}
