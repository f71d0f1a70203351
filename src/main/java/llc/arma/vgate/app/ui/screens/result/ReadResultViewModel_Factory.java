/*
 * Builds ReadResultViewModel instances for Dagger. create wraps two providers, and each get()
 * pulls a SavedStateHandle and a GetReadResultSummary from them and passes both to newInstance,
 * which calls the constructor directly.
 */
package llc.arma.vgate.app.ui.screens.result;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.GetReadResultSummary;

public final class ReadResultViewModel_Factory implements Factory<ReadResultViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetReadResultSummary> getReadResultSummaryProvider;

  /**
   * The constructor is private, so create is the only way to get a factory.
   */
  private ReadResultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetReadResultSummary> getReadResultSummaryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getReadResultSummaryProvider = getReadResultSummaryProvider;
  }

  @Override
  public ReadResultViewModel get() {
    // Both providers are queried on every call and nothing is cached here, so each get() yields a
    // new view model.
    return newInstance(savedStateHandleProvider.get(), getReadResultSummaryProvider.get());
  }

  public static ReadResultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetReadResultSummary> getReadResultSummaryProvider) {
    return new ReadResultViewModel_Factory(savedStateHandleProvider, getReadResultSummaryProvider);
  }

  /**
   * The static form lets callers that already hold the dependencies build the view model without
   * any providers.
   */
  public static ReadResultViewModel newInstance(SavedStateHandle savedStateHandle,
      GetReadResultSummary getReadResultSummary) {
    return new ReadResultViewModel(savedStateHandle, getReadResultSummary);
  }
}
