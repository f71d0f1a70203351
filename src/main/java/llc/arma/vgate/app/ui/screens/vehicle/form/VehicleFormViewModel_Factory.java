/*
 * Builds VehicleFormViewModel for Dagger from six providers: a saved-state handle, the
 * Application, and four vehicle use cases. Each get() call asks every provider for a value once
 * and passes the values to newInstance in the constructor's order. Because the constructor is
 * private, factories come only from create. Calling newInstance directly skips the providers
 * entirely.
 */
package llc.arma.vgate.app.ui.screens.vehicle.form;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetVehicleById;
import llc.arma.vgate.domain.usecase.GetVehicles;
import llc.arma.vgate.domain.usecase.GetVibrationRangesByVehicleIdFlow;
import llc.arma.vgate.domain.usecase.SaveVehicle;

public final class VehicleFormViewModel_Factory implements Factory<VehicleFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The field and parameter names drop "Vehicle" from the use case type
   * GetVibrationRangesByVehicleIdFlow, but the type is what Dagger matches on.
   */
  private final Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByIdFlowProvider;

  private final Provider<Application> appProvider;

  private final Provider<GetVehicleById> getVehicleByIdProvider;

  private final Provider<SaveVehicle> saveVehicleProvider;

  private final Provider<GetVehicles> getVehiclesProvider;

  private VehicleFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByIdFlowProvider,
      Provider<Application> appProvider, Provider<GetVehicleById> getVehicleByIdProvider,
      Provider<SaveVehicle> saveVehicleProvider, Provider<GetVehicles> getVehiclesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getVibrationRangesByIdFlowProvider = getVibrationRangesByIdFlowProvider;
    this.appProvider = appProvider;
    this.getVehicleByIdProvider = getVehicleByIdProvider;
    this.saveVehicleProvider = saveVehicleProvider;
    this.getVehiclesProvider = getVehiclesProvider;
  }

  @Override
  public VehicleFormViewModel get() {
    // The argument order here (saved state, vibration ranges, application, lookup by id, save,
    // list) must match both newInstance and the view model's constructor. Swapping two providers
    // of the same type would still compile, but any other swap would not.
    return newInstance(savedStateHandleProvider.get(), getVibrationRangesByIdFlowProvider.get(), appProvider.get(), getVehicleByIdProvider.get(), saveVehicleProvider.get(), getVehiclesProvider.get());
  }

  public static VehicleFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetVibrationRangesByVehicleIdFlow> getVibrationRangesByIdFlowProvider,
      Provider<Application> appProvider, Provider<GetVehicleById> getVehicleByIdProvider,
      Provider<SaveVehicle> saveVehicleProvider, Provider<GetVehicles> getVehiclesProvider) {
    return new VehicleFormViewModel_Factory(savedStateHandleProvider, getVibrationRangesByIdFlowProvider, appProvider, getVehicleByIdProvider, saveVehicleProvider, getVehiclesProvider);
  }

  /**
   * Pass-through to the constructor; nothing is checked or cached here, so callers supply every
   * dependency themselves.
   */
  public static VehicleFormViewModel newInstance(SavedStateHandle savedStateHandle,
      GetVibrationRangesByVehicleIdFlow getVibrationRangesByIdFlow, Application app,
      GetVehicleById getVehicleById, SaveVehicle saveVehicle, GetVehicles getVehicles) {
    return new VehicleFormViewModel(savedStateHandle, getVibrationRangesByIdFlow, app, getVehicleById, saveVehicle, getVehicles);
  }
}
