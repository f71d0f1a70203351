/*
 * Builds SaveVehicle use cases for Dagger: create wraps a VehicleRepository provider, and each get
 * call pulls a repository from it and passes it to newInstance, which calls the SaveVehicle
 * constructor.
 */
package llc.arma.vgate.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.repository.VehicleRepository;

public final class SaveVehicle_Factory implements Factory<SaveVehicle> {
  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  private SaveVehicle_Factory(Provider<VehicleRepository> vehicleRepositoryProvider) {
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
  }

  @Override
  public SaveVehicle get() {
    // The provider is asked again on every call, so whether two SaveVehicle objects share a
    // repository depends on how that provider is scoped.
    return newInstance(vehicleRepositoryProvider.get());
  }

  public static SaveVehicle_Factory create(
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    return new SaveVehicle_Factory(vehicleRepositoryProvider);
  }

  public static SaveVehicle newInstance(VehicleRepository vehicleRepository) {
    return new SaveVehicle(vehicleRepository);
  }
}
