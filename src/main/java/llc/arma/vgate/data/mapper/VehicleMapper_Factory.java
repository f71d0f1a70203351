/*
 * Supplies VehicleMapper to Dagger. get and newInstance build a fresh mapper on every call, and
 * create returns a single stateless factory from a lazily loaded holder.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class VehicleMapper_Factory implements Factory<VehicleMapper> {
  @Override
  public VehicleMapper get() {
    return newInstance();
  }

  public static VehicleMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VehicleMapper newInstance() {
    return new VehicleMapper();
  }

  private static final class InstanceHolder {
    static final VehicleMapper_Factory INSTANCE = new VehicleMapper_Factory();
  }
}
