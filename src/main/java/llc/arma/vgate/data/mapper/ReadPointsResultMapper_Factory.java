/*
 * Supplies ReadPointsResultMapper to Dagger. get and newInstance each build a new mapper with no
 * arguments, while create returns one stateless factory held by a lazily loaded holder class.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class ReadPointsResultMapper_Factory implements Factory<ReadPointsResultMapper> {
  @Override
  public ReadPointsResultMapper get() {
    return newInstance();
  }

  public static ReadPointsResultMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReadPointsResultMapper newInstance() {
    return new ReadPointsResultMapper();
  }

  private static final class InstanceHolder {
    static final ReadPointsResultMapper_Factory INSTANCE = new ReadPointsResultMapper_Factory();
  }
}
