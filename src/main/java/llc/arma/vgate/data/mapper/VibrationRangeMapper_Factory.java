/*
 * Supplies VibrationRangeMapper to Dagger. get and newInstance each build a new mapper with no
 * arguments, while create returns one stateless factory held by a lazily loaded holder class.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class VibrationRangeMapper_Factory implements Factory<VibrationRangeMapper> {
  @Override
  public VibrationRangeMapper get() {
    return newInstance();
  }

  public static VibrationRangeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VibrationRangeMapper newInstance() {
    return new VibrationRangeMapper();
  }

  private static final class InstanceHolder {
    static final VibrationRangeMapper_Factory INSTANCE = new VibrationRangeMapper_Factory();
  }
}
