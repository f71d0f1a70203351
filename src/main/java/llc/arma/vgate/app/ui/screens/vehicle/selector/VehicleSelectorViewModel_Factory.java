/*
 * Builds VehicleSelectorViewModel objects for Dagger. Each get call asks the two stored providers
 * for an Application and a GetVehicles and passes them to newInstance. The constructor is private,
 * so create is the only way to obtain a factory.
 */
package llc.arma.vgate.app.ui.screens.vehicle.selector;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetVehicles;

@SuppressWarnings({
    "unchecked", 
    "rawtypes"
})
public final class VehicleSelectorViewModel_Factory implements Factory<VehicleSelectorViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<GetVehicles> getVehiclesProvider;

  private VehicleSelectorViewModel_Factory(Provider<Application> appProvider,
      Provider<GetVehicles> getVehiclesProvider) {
    this.appProvider = appProvider;
    this.getVehiclesProvider = getVehiclesProvider;
  }

  @Override
  public VehicleSelectorViewModel get() {
    // Each call reads both providers again and builds a new view model, because nothing is cached
    // in this factory.
    return newInstance(appProvider.get(), getVehiclesProvider.get());
  }

  public static VehicleSelectorViewModel_Factory create(Provider<Application> appProvider,
      Provider<GetVehicles> getVehiclesProvider) {
    return new VehicleSelectorViewModel_Factory(appProvider, getVehiclesProvider);
  }

  public static VehicleSelectorViewModel newInstance(Application app, GetVehicles getVehicles) {
    // Callers that already hold both dependencies can use this directly and skip the providers.
    return new VehicleSelectorViewModel(app, getVehicles);
  }
}
