/*
 * Builds BleReaderViewModel instances for Dagger. create wraps two providers, and each get call
 * asks them for a ReadVehicleById and a GetVehicleById, then passes both to newInstance, which
 * calls the constructor.
 */
package llc.arma.vgate.app.ui.screens.reader;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetVehicleById;
import llc.arma.vgate.domain.usecase.ReadVehicleById;

public final class BleReaderViewModel_Factory implements Factory<BleReaderViewModel> {
  private final Provider<ReadVehicleById> readVehicleByIdProvider;

  private final Provider<GetVehicleById> getVehicleByIdProvider;

  private BleReaderViewModel_Factory(Provider<ReadVehicleById> readVehicleByIdProvider,
      Provider<GetVehicleById> getVehicleByIdProvider) {
    this.readVehicleByIdProvider = readVehicleByIdProvider;
    this.getVehicleByIdProvider = getVehicleByIdProvider;
  }

  @Override
  public BleReaderViewModel get() {
    // The providers are asked again on every call and nothing is kept in this factory, so whether
    // the use cases are shared depends on the providers' own scoping.
    return newInstance(readVehicleByIdProvider.get(), getVehicleByIdProvider.get());
  }

  public static BleReaderViewModel_Factory create(
      Provider<ReadVehicleById> readVehicleByIdProvider,
      Provider<GetVehicleById> getVehicleByIdProvider) {
    return new BleReaderViewModel_Factory(readVehicleByIdProvider, getVehicleByIdProvider);
  }

  /**
   * Being static, this lets a caller that already holds both use cases build the view model
   * without any providers.
   */
  public static BleReaderViewModel newInstance(ReadVehicleById readVehicleById,
      GetVehicleById getVehicleById) {
    return new BleReaderViewModel(readVehicleById, getVehicleById);
  }
}
