/*
 * Builds EmailReportReceiverFormViewModel instances for Dagger. The factory keeps providers for a
 * SavedStateHandle and for the GetReportReceiverById and SaveReportReceiver use cases. Each get()
 * draws one value from each provider and hands them to the constructor in that order.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.email;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReportReceiverById;
import llc.arma.vgate.domain.usecase.SaveReportReceiver;

public final class EmailReportReceiverFormViewModel_Factory implements Factory<EmailReportReceiverFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetReportReceiverById> getReportReceiverByIdProvider;

  private final Provider<SaveReportReceiver> saveReportReceiverProvider;

  private EmailReportReceiverFormViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getReportReceiverByIdProvider = getReportReceiverByIdProvider;
    this.saveReportReceiverProvider = saveReportReceiverProvider;
  }

  @Override
  public EmailReportReceiverFormViewModel get() {
    // Argument order matters: the constructor takes the saved state handle first, then the lookup
    // use case, then the save use case. Each call queries all three providers again, so sharing
    // depends on their scoping.
    return newInstance(savedStateHandleProvider.get(), getReportReceiverByIdProvider.get(), saveReportReceiverProvider.get());
  }

  /**
   * The constructor is private, so this is the public way to wrap the three providers in a
   * factory.
   */
  public static EmailReportReceiverFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider,
      Provider<SaveReportReceiver> saveReportReceiverProvider) {
    return new EmailReportReceiverFormViewModel_Factory(savedStateHandleProvider, getReportReceiverByIdProvider, saveReportReceiverProvider);
  }

  /**
   * Calls the constructor directly, skipping the providers, for callers that already hold all
   * three dependencies.
   */
  public static EmailReportReceiverFormViewModel newInstance(SavedStateHandle savedStateHandle,
      GetReportReceiverById getReportReceiverById, SaveReportReceiver saveReportReceiver) {
    return new EmailReportReceiverFormViewModel(savedStateHandle, getReportReceiverById, saveReportReceiver);
  }
}
