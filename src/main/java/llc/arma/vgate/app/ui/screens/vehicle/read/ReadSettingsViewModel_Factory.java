/*
 * Builds ReadSettingsViewModel instances for Dagger. The factory holds three providers. On each
 * get() it pulls one Application, one SaveReportReceiver and one SaveVehicle from them and passes
 * them to the view model constructor in that order.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.SaveReportReceiver;
import llc.arma.vgate.domain.usecase.SaveVehicle;

public final class ReadSettingsViewModel_Factory implements Factory<ReadSettingsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SaveReportReceiver> saveReportReceiverProvider;

  private final Provider<SaveVehicle> saveVehicleProvider;

  private ReadSettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider,
      Provider<SaveVehicle> saveVehicleProvider) {
    this.appProvider = appProvider;
    this.saveReportReceiverProvider = saveReportReceiverProvider;
    this.saveVehicleProvider = saveVehicleProvider;
  }

  @Override
  public ReadSettingsViewModel get() {
    // Each call asks every provider again, so whether the use cases are shared or fresh depends on
    // how those providers are scoped.
    return newInstance(appProvider.get(), saveReportReceiverProvider.get(), saveVehicleProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build the factory from providers.
   */
  public static ReadSettingsViewModel_Factory create(Provider<Application> appProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider,
      Provider<SaveVehicle> saveVehicleProvider) {
    return new ReadSettingsViewModel_Factory(appProvider, saveReportReceiverProvider, saveVehicleProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold all three dependencies.
   */
  public static ReadSettingsViewModel newInstance(Application app,
      SaveReportReceiver saveReportReceiver, SaveVehicle saveVehicle) {
    return new ReadSettingsViewModel(app, saveReportReceiver, saveVehicle);
  }
}
