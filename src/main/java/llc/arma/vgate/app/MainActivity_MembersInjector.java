/*
 * Injects MainActivity's two use-case fields, one for waiting reports and one for the report
 * receiver, each taken from its own provider. injectMembers reads both providers at call time and
 * hands the values to static helpers that assign the fields directly. The helpers can also be
 * called without an injector instance.
 */
package llc.arma.vgate.app;

import dagger.MembersInjector;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReportReceiverFlow;
import llc.arma.vgate.domain.usecase.GetWaitingReportsFlow;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<GetWaitingReportsFlow> getWaitingReportsFlowProvider;

  private final Provider<GetReportReceiverFlow> getReportReceiverFlowProvider;

  private MainActivity_MembersInjector(
      Provider<GetWaitingReportsFlow> getWaitingReportsFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider) {
    this.getWaitingReportsFlowProvider = getWaitingReportsFlowProvider;
    this.getReportReceiverFlowProvider = getReportReceiverFlowProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The waiting-reports field is set first, then the receiver field. Both providers are read on
    // every call, so the bindings' scopes decide whether a repeated injection reuses instances.
    injectGetWaitingReportsFlow(instance, getWaitingReportsFlowProvider.get());
    injectGetReportReceiverFlow(instance, getReportReceiverFlowProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<GetWaitingReportsFlow> getWaitingReportsFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider) {
    return new MainActivity_MembersInjector(getWaitingReportsFlowProvider, getReportReceiverFlowProvider);
  }

  public static void injectGetWaitingReportsFlow(MainActivity instance,
      GetWaitingReportsFlow getWaitingReportsFlow) {
    // The direct assignment requires the field to be visible within this package.
    instance.getWaitingReportsFlow = getWaitingReportsFlow;
  }

  public static void injectGetReportReceiverFlow(MainActivity instance,
      GetReportReceiverFlow getReportReceiverFlow) {
    instance.getReportReceiverFlow = getReportReceiverFlow;
  }
}
