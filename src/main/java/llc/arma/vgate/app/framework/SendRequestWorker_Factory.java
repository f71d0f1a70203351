/*
 * Builds SendRequestWorker objects. A SendWaitingReports taken from the provider is joined with
 * the Context and WorkerParameters supplied at creation time.
 */
package llc.arma.vgate.app.framework;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import llc.arma.vgate.domain.usecase.SendWaitingReports;

public final class SendRequestWorker_Factory {
  private final Provider<SendWaitingReports> sendWaitingReportsProvider;

  private SendRequestWorker_Factory(Provider<SendWaitingReports> sendWaitingReportsProvider) {
    this.sendWaitingReportsProvider = sendWaitingReportsProvider;
  }

  public SendRequestWorker get(Context context, WorkerParameters params) {
    // The provider is queried on every call, so each worker receives whatever SendWaitingReports
    // instance the provider returns at that moment.
    return newInstance(sendWaitingReportsProvider.get(), context, params);
  }

  public static SendRequestWorker_Factory create(
      Provider<SendWaitingReports> sendWaitingReportsProvider) {
    return new SendRequestWorker_Factory(sendWaitingReportsProvider);
  }

  /**
   * newInstance skips the provider, for callers that already hold a SendWaitingReports, and calls
   * the worker constructor directly.
   */
  public static SendRequestWorker newInstance(SendWaitingReports sendWaitingReports,
      Context context, WorkerParameters params) {
    return new SendRequestWorker(sendWaitingReports, context, params);
  }
}
