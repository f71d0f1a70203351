/*
 * Builds HttpReceiverFormViewModel instances for Dagger. The factory keeps providers for a
 * SavedStateHandle and for the SaveReportReceiver and GetReportReceiverById use cases. Each get()
 * draws one value from each provider and passes them to the constructor in field order.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReportReceiverById;
import llc.arma.vgate.domain.usecase.SaveReportReceiver;

public final class HttpReceiverFormViewModel_Factory implements Factory<HttpReceiverFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SaveReportReceiver> saveReportReceiverProvider;

  private final Provider<GetReportReceiverById> getReportReceiverByIdProvider;

  private HttpReceiverFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.saveReportReceiverProvider = saveReportReceiverProvider;
    this.getReportReceiverByIdProvider = getReportReceiverByIdProvider;
  }

  @Override
  public HttpReceiverFormViewModel get() {
    // The save use case comes before the lookup use case here, the reverse of the email form
    // factory. Keep this order in step with the HttpReceiverFormViewModel constructor. All three
    // providers are queried again on each call.
    return newInstance(savedStateHandleProvider.get(), saveReportReceiverProvider.get(), getReportReceiverByIdProvider.get());
  }

  /**
   * The constructor is private, so this is the public way to wrap the three providers in a
   * factory.
   */
  public static HttpReceiverFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider) {
    return new HttpReceiverFormViewModel_Factory(savedStateHandleProvider, saveReportReceiverProvider, getReportReceiverByIdProvider);
  }

  /**
   * Calls the constructor directly, skipping the providers, for callers that already hold all
   * three dependencies.
   */
  public static HttpReceiverFormViewModel newInstance(SavedStateHandle savedStateHandle,
      SaveReportReceiver saveReportReceiver, GetReportReceiverById getReportReceiverById) {
    return new HttpReceiverFormViewModel(savedStateHandle, saveReportReceiver, getReportReceiverById);
  }
}
