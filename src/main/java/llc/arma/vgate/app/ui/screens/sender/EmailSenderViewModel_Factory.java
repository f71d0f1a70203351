/*
 * Builds EmailSenderViewModel instances for Dagger. create wraps providers for a SavedStateHandle
 * and a SendWaitingReports, and each get() fetches both and passes them to newInstance, which
 * invokes the constructor.
 */
package llc.arma.vgate.app.ui.screens.sender;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.SendWaitingReports;

public final class EmailSenderViewModel_Factory implements Factory<EmailSenderViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SendWaitingReports> sendWaitingReportsProvider;

  /**
   * The constructor is private, so create is the only entry point for building a factory.
   */
  private EmailSenderViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SendWaitingReports> sendWaitingReportsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sendWaitingReportsProvider = sendWaitingReportsProvider;
  }

  @Override
  public EmailSenderViewModel get() {
    // The providers are called on every get() and nothing is stored, so each call produces a
    // separate view model.
    return newInstance(savedStateHandleProvider.get(), sendWaitingReportsProvider.get());
  }

  public static EmailSenderViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SendWaitingReports> sendWaitingReportsProvider) {
    return new EmailSenderViewModel_Factory(savedStateHandleProvider, sendWaitingReportsProvider);
  }

  /**
   * This lets code that already has both dependencies construct the view model directly, without
   * going through providers.
   */
  public static EmailSenderViewModel newInstance(SavedStateHandle savedStateHandle,
      SendWaitingReports sendWaitingReports) {
    return new EmailSenderViewModel(savedStateHandle, sendWaitingReports);
  }
}
