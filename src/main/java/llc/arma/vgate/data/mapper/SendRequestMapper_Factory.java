/*
 * Supplies SendRequestMapper to Dagger. get and newInstance each build a new mapper without
 * arguments, and create returns one stateless factory kept in a lazily loaded holder.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class SendRequestMapper_Factory implements Factory<SendRequestMapper> {
  @Override
  public SendRequestMapper get() {
    return newInstance();
  }

  public static SendRequestMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SendRequestMapper newInstance() {
    return new SendRequestMapper();
  }

  private static final class InstanceHolder {
    static final SendRequestMapper_Factory INSTANCE = new SendRequestMapper_Factory();
  }
}
