/*
 * Creates UpdateVibrationRange use cases for Dagger: create keeps a VibrationRangeRepository
 * provider, get resolves it on each call, and newInstance passes the repository to the
 * UpdateVibrationRange constructor.
 */
package llc.arma.vgate.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.repository.VibrationRangeRepository;

public final class UpdateVibrationRange_Factory implements Factory<UpdateVibrationRange> {
  private final Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider;

  private UpdateVibrationRange_Factory(
      Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider) {
    this.vibrationRangeRepositoryProvider = vibrationRangeRepositoryProvider;
  }

  @Override
  public UpdateVibrationRange get() {
    // A fresh lookup happens on every call, so repeated calls give new use case objects whose
    // repository identity follows the provider's scoping.
    return newInstance(vibrationRangeRepositoryProvider.get());
  }

  public static UpdateVibrationRange_Factory create(
      Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider) {
    return new UpdateVibrationRange_Factory(vibrationRangeRepositoryProvider);
  }

  public static UpdateVibrationRange newInstance(
      VibrationRangeRepository vibrationRangeRepository) {
    return new UpdateVibrationRange(vibrationRangeRepository);
  }
}
