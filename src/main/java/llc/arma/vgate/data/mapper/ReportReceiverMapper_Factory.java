/*
 * Supplies ReportReceiverMapper to Dagger. get and newInstance each build a new mapper with no
 * arguments, while create returns one stateless factory held by a lazily loaded holder class.
 */
package llc.arma.vgate.data.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class ReportReceiverMapper_Factory implements Factory<ReportReceiverMapper> {
  @Override
  public ReportReceiverMapper get() {
    return newInstance();
  }

  public static ReportReceiverMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReportReceiverMapper newInstance() {
    return new ReportReceiverMapper();
  }

  private static final class InstanceHolder {
    static final ReportReceiverMapper_Factory INSTANCE = new ReportReceiverMapper_Factory();
  }
}
