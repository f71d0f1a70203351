/*
 * Builds VehiclesViewModel objects for Dagger from four stored providers: one for the vehicles
 * flow, one for the report receiver flow, and one each for deleting a vehicle and deleting a
 * report receiver. get reads every provider and hands the four values to newInstance, which calls
 * the constructor. The constructor is private, so wiring code goes through create. newInstance
 * serves callers that already hold all four dependencies.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.DeleteReportReceiver;
import llc.arma.vgate.domain.usecase.DeleteVehicle;
import llc.arma.vgate.domain.usecase.GetReportReceiverFlow;
import llc.arma.vgate.domain.usecase.GetVehiclesFlow;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class VehiclesViewModel_Factory implements Factory<VehiclesViewModel> {
  private final Provider<GetVehiclesFlow> getVehiclesFlowProvider;

  private final Provider<GetReportReceiverFlow> getReportReceiverFlowProvider;

  private final Provider<DeleteVehicle> deleteVehicleProvider;

  private final Provider<DeleteReportReceiver> deleteReportReceiverProvider;

  private VehiclesViewModel_Factory(Provider<GetVehiclesFlow> getVehiclesFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider,
      Provider<DeleteVehicle> deleteVehicleProvider,
      Provider<DeleteReportReceiver> deleteReportReceiverProvider) {
    this.getVehiclesFlowProvider = getVehiclesFlowProvider;
    this.getReportReceiverFlowProvider = getReportReceiverFlowProvider;
    this.deleteVehicleProvider = deleteVehicleProvider;
    this.deleteReportReceiverProvider = deleteReportReceiverProvider;
  }

  @Override
  public VehiclesViewModel get() {
    // Providers are read in constructor parameter order. Each call yields a new view model,
    // because this factory caches nothing.
    return newInstance(getVehiclesFlowProvider.get(), getReportReceiverFlowProvider.get(), deleteVehicleProvider.get(), deleteReportReceiverProvider.get());
  }

  public static VehiclesViewModel_Factory create(
      Provider<GetVehiclesFlow> getVehiclesFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider,
      Provider<DeleteVehicle> deleteVehicleProvider,
      Provider<DeleteReportReceiver> deleteReportReceiverProvider) {
    return new VehiclesViewModel_Factory(getVehiclesFlowProvider, getReportReceiverFlowProvider, deleteVehicleProvider, deleteReportReceiverProvider);
  }

  public static VehiclesViewModel newInstance(GetVehiclesFlow getVehiclesFlow,
      GetReportReceiverFlow getReportReceiverFlow, DeleteVehicle deleteVehicle,
      DeleteReportReceiver deleteReportReceiver) {
    // The argument order here must match the VehiclesViewModel constructor signature.
    return new VehiclesViewModel(getVehiclesFlow, getReportReceiverFlow, deleteVehicle, deleteReportReceiver);
  }
}
