/*
 * Builds ExportSettingsViewModel instances for Dagger from four dependency providers kept since
 * construction. Each get() call asks every provider for a value and passes the four values, in a
 * fixed order, to newInstance, which calls the view model's constructor. The constructor is
 * private, so create is the only way to obtain a factory. newInstance can also be called on its
 * own when the dependencies are already at hand.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReportReceiverFlow;
import llc.arma.vgate.domain.usecase.GetVehiclesFlow;
import llc.arma.vgate.domain.usecase.GetVibrationRangesByVehicleIdFlow;

public final class ExportSettingsViewModel_Factory implements Factory<ExportSettingsViewModel> {
  private final Provider<GetVehiclesFlow> getVehiclesFlowProvider;

  private final Provider<GetReportReceiverFlow> getReportReceiverFlowProvider;

  private final Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByVehicleIdFlowProvider;

  private final Provider<Application> appProvider;

  private ExportSettingsViewModel_Factory(
      Provider<GetVehiclesFlow> getVehiclesFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider,
      Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByVehicleIdFlowProvider,
      Provider<Application> appProvider) {
    this.getVehiclesFlowProvider = getVehiclesFlowProvider;
    this.getReportReceiverFlowProvider = getReportReceiverFlowProvider;
    this.getVibrationRangesByVehicleIdFlowProvider = getVibrationRangesByVehicleIdFlowProvider;
    this.appProvider = appProvider;
  }

  @Override
  public ExportSettingsViewModel get() {
    // Every provider is queried again on each call, so whether the use case objects are shared
    // between view models depends on how each provider is scoped, not on this factory.
    return newInstance(getVehiclesFlowProvider.get(), getReportReceiverFlowProvider.get(), getVibrationRangesByVehicleIdFlowProvider.get(), appProvider.get());
  }

  public static ExportSettingsViewModel_Factory create(
      Provider<GetVehiclesFlow> getVehiclesFlowProvider,
      Provider<GetReportReceiverFlow> getReportReceiverFlowProvider,
      Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByVehicleIdFlowProvider,
      Provider<Application> appProvider) {
    return new ExportSettingsViewModel_Factory(getVehiclesFlowProvider, getReportReceiverFlowProvider, getVibrationRangesByVehicleIdFlowProvider, appProvider);
  }

  /**
   * The parameter order must match the view model's constructor exactly; the Application comes
   * last here, unlike in the form factories.
   */
  public static ExportSettingsViewModel newInstance(GetVehiclesFlow getVehiclesFlow,
      GetReportReceiverFlow getReportReceiverFlow,
      GetVibrationRangesByVehicleIdFlow getVibrationRangesByVehicleIdFlow, Application app) {
    return new ExportSettingsViewModel(getVehiclesFlow, getReportReceiverFlow, getVibrationRangesByVehicleIdFlow, app);
  }
}
