/*
 * Builds BleReadsViewModel instances for Dagger. create stores providers for three use cases: read
 * results, vehicles and resending a read result. Each get call asks all three providers for an
 * instance and forwards them through newInstance to the constructor.
 */
package llc.arma.vgate.app.ui.screens.reads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReadResults;
import llc.arma.vgate.domain.usecase.GetVehicles;
import llc.arma.vgate.domain.usecase.ResendReadResult;

/**
 * Each provider field is final and is set once by the private constructor, so a factory's
 * dependencies are fixed after create.
 */
public final class BleReadsViewModel_Factory implements Factory<BleReadsViewModel> {
  private final Provider<GetReadResults> getReadResultsProvider;

  private final Provider<GetVehicles> getVehiclesProvider;

  private final Provider<ResendReadResult> resendReadResultProvider;

  private BleReadsViewModel_Factory(Provider<GetReadResults> getReadResultsProvider,
      Provider<GetVehicles> getVehiclesProvider,
      Provider<ResendReadResult> resendReadResultProvider) {
    this.getReadResultsProvider = getReadResultsProvider;
    this.getVehiclesProvider = getVehiclesProvider;
    this.resendReadResultProvider = resendReadResultProvider;
  }

  @Override
  public BleReadsViewModel get() {
    // Arguments go in constructor order: read results, vehicles, then resend. Each call asks the
    // providers again rather than reusing earlier instances.
    return newInstance(getReadResultsProvider.get(), getVehiclesProvider.get(), resendReadResultProvider.get());
  }

  public static BleReadsViewModel_Factory create(
      Provider<GetReadResults> getReadResultsProvider, Provider<GetVehicles> getVehiclesProvider,
      Provider<ResendReadResult> resendReadResultProvider) {
    return new BleReadsViewModel_Factory(getReadResultsProvider, getVehiclesProvider, resendReadResultProvider);
  }

  /**
   * Static entry point for building the view model directly from already obtained use cases,
   * without a factory instance.
   */
  public static BleReadsViewModel newInstance(GetReadResults getReadResults,
      GetVehicles getVehicles, ResendReadResult resendReadResult) {
    return new BleReadsViewModel(getReadResults, getVehicles, resendReadResult);
  }
}
