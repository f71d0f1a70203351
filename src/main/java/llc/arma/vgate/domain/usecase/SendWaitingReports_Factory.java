/*
 * Supplies SendWaitingReports instances to Dagger from nine providers: the Application, the
 * GetReadResultSummary and GetReportReceiverById use cases, and six repositories. create stores
 * the providers in a new factory, and get resolves each one in turn and hands the nine values to
 * newInstance. newInstance forwards them unchanged to the SendWaitingReports constructor. The
 * parameters appear in the same order in the constructor, create, newInstance and the
 * SendWaitingReports call, so adding or reordering a dependency means changing all four places
 * together.
 */
package llc.arma.vgate.domain.usecase;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import llc.arma.vgate.domain.repository.EmailRepository;
import llc.arma.vgate.domain.repository.ReadResultPointsRepository;
import llc.arma.vgate.domain.repository.ReadResultRepository;
import llc.arma.vgate.domain.repository.SendRequestRepository;
import llc.arma.vgate.domain.repository.VehicleRepository;
import llc.arma.vgate.domain.repository.VibrationRangeRepository;

public final class SendWaitingReports_Factory implements Factory<SendWaitingReports> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved when the factory is
   * built, only when get runs.
   */
  private final Provider<Application> appProvider;

  private final Provider<GetReadResultSummary> getReadResultSummaryProvider;

  private final Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider;

  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  private final Provider<SendRequestRepository> sendRequestRepositoryProvider;

  private final Provider<ReadResultRepository> readResultRepositoryProvider;

  private final Provider<EmailRepository> emailRepositoryProvider;

  private final Provider<GetReportReceiverById> getReportReceiverByIdProvider;

  private final Provider<ReadResultPointsRepository> readResultPointsRepositoryProvider;

  /**
   * Private, so the only way to obtain a factory is create; it just stores the nine references and
   * resolves none of them.
   */
  private SendWaitingReports_Factory(Provider<Application> appProvider,
      Provider<GetReadResultSummary> getReadResultSummaryProvider,
      Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<SendRequestRepository> sendRequestRepositoryProvider,
      Provider<ReadResultRepository> readResultRepositoryProvider,
      Provider<EmailRepository> emailRepositoryProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider,
      Provider<ReadResultPointsRepository> readResultPointsRepositoryProvider) {
    this.appProvider = appProvider;
    this.getReadResultSummaryProvider = getReadResultSummaryProvider;
    this.vibrationRangeRepositoryProvider = vibrationRangeRepositoryProvider;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    this.sendRequestRepositoryProvider = sendRequestRepositoryProvider;
    this.readResultRepositoryProvider = readResultRepositoryProvider;
    this.emailRepositoryProvider = emailRepositoryProvider;
    this.getReportReceiverByIdProvider = getReportReceiverByIdProvider;
    this.readResultPointsRepositoryProvider = readResultPointsRepositoryProvider;
  }

  @Override
  public SendWaitingReports get() {
    // Calls get on all nine providers from left to right, in constructor order, on every
    // invocation; if any provider throws, no SendWaitingReports is created.
    return newInstance(appProvider.get(), getReadResultSummaryProvider.get(), vibrationRangeRepositoryProvider.get(), vehicleRepositoryProvider.get(), sendRequestRepositoryProvider.get(), readResultRepositoryProvider.get(), emailRepositoryProvider.get(), getReportReceiverByIdProvider.get(), readResultPointsRepositoryProvider.get());
  }

  /**
   * Takes providers rather than instances, so the dependency graph can hand in lazily created or
   * scoped dependencies that are resolved later by get.
   */
  public static SendWaitingReports_Factory create(Provider<Application> appProvider,
      Provider<GetReadResultSummary> getReadResultSummaryProvider,
      Provider<VibrationRangeRepository> vibrationRangeRepositoryProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<SendRequestRepository> sendRequestRepositoryProvider,
      Provider<ReadResultRepository> readResultRepositoryProvider,
      Provider<EmailRepository> emailRepositoryProvider,
      Provider<GetReportReceiverById> getReportReceiverByIdProvider,
      Provider<ReadResultPointsRepository> readResultPointsRepositoryProvider) {
    return new SendWaitingReports_Factory(appProvider, getReadResultSummaryProvider, vibrationRangeRepositoryProvider, vehicleRepositoryProvider, sendRequestRepositoryProvider, readResultRepositoryProvider, emailRepositoryProvider, getReportReceiverByIdProvider, readResultPointsRepositoryProvider);
  }

  /**
   * Builds a SendWaitingReports directly from values that are already resolved, bypassing the
   * providers; get uses it after resolving them.
   */
  public static SendWaitingReports newInstance(Application app,
      GetReadResultSummary getReadResultSummary,
      VibrationRangeRepository vibrationRangeRepository, VehicleRepository vehicleRepository,
      SendRequestRepository sendRequestRepository, ReadResultRepository readResultRepository,
      EmailRepository emailRepository, GetReportReceiverById getReportReceiverById,
      ReadResultPointsRepository readResultPointsRepository) {
    return new SendWaitingReports(app, getReadResultSummary, vibrationRangeRepository, vehicleRepository, sendRequestRepository, readResultRepository, emailRepository, getReportReceiverById, readResultPointsRepository);
  }
}
