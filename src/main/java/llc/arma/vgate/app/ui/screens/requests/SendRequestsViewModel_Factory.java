/*
 * Builds SendRequestsViewModel instances for Dagger. create stores providers for the send-requests
 * flow use case, the vehicles use case and the Application. Each get call asks all three providers
 * for a value and passes them through newInstance to the constructor.
 */
package llc.arma.vgate.app.ui.screens.requests;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetSendRequestsFlow;
import llc.arma.vgate.domain.usecase.GetVehicles;

public final class SendRequestsViewModel_Factory implements Factory<SendRequestsViewModel> {
  private final Provider<GetSendRequestsFlow> getSendRequestsFlowProvider;

  private final Provider<GetVehicles> getVehiclesProvider;

  /**
   * The Application comes from the graph like the use cases do, so the view model receives the
   * application object rather than a narrower context.
   */
  private final Provider<Application> appProvider;

  private SendRequestsViewModel_Factory(
      Provider<GetSendRequestsFlow> getSendRequestsFlowProvider,
      Provider<GetVehicles> getVehiclesProvider, Provider<Application> appProvider) {
    this.getSendRequestsFlowProvider = getSendRequestsFlowProvider;
    this.getVehiclesProvider = getVehiclesProvider;
    this.appProvider = appProvider;
  }

  @Override
  public SendRequestsViewModel get() {
    // All three providers are asked on every call, in constructor order. The factory keeps no
    // instance, so sharing depends on the providers' scoping.
    return newInstance(getSendRequestsFlowProvider.get(), getVehiclesProvider.get(), appProvider.get());
  }

  public static SendRequestsViewModel_Factory create(
      Provider<GetSendRequestsFlow> getSendRequestsFlowProvider,
      Provider<GetVehicles> getVehiclesProvider, Provider<Application> appProvider) {
    return new SendRequestsViewModel_Factory(getSendRequestsFlowProvider, getVehiclesProvider, appProvider);
  }

  /**
   * Static, so code that already holds both use cases and the Application can build the view model
   * without providers.
   */
  public static SendRequestsViewModel newInstance(GetSendRequestsFlow getSendRequestsFlow,
      GetVehicles getVehicles, Application app) {
    return new SendRequestsViewModel(getSendRequestsFlow, getVehicles, app);
  }
}
