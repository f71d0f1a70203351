/*
 * Supplies ReadResultMapper to Dagger. get and newInstance build a fresh mapper on each call, and
 * create returns a single stateless factory kept in a lazily loaded holder.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class ReadResultMapper_Factory implements Factory<ReadResultMapper> {
  @Override
  public ReadResultMapper get() {
    return newInstance();
  }

  public static ReadResultMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReadResultMapper newInstance() {
    return new ReadResultMapper();
  }

  private static final class InstanceHolder {
    static final ReadResultMapper_Factory INSTANCE = new ReadResultMapper_Factory();
  }
}
