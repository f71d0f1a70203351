/*
 * Implements the assisted factory by forwarding each create(context, params) to
 * SendRequestWorker_Factory, which adds the injected SendWaitingReports. Both static methods wrap
 * one new instance in InstanceFactory, so that single object is what the graph hands out.
 */
package llc.arma.vgate.app.framework;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SendRequestWorker_AssistedFactory_Impl implements SendRequestWorker_AssistedFactory {
  private final SendRequestWorker_Factory delegateFactory;

  SendRequestWorker_AssistedFactory_Impl(
      SendRequestWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendRequestWorker create(Context context, WorkerParameters params) {
    // Context and WorkerParameters come from the caller. Only SendWaitingReports is injected,
    // inside delegateFactory.
    return delegateFactory.get(context, params);
  }

  public static Provider<SendRequestWorker_AssistedFactory> create(
      SendRequestWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendRequestWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * This does the same as create but returns Dagger's own Provider type, for callers that expect
   * it.
   */
  public static dagger.internal.Provider<SendRequestWorker_AssistedFactory> createFactoryProvider(
      SendRequestWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendRequestWorker_AssistedFactory_Impl(delegateFactory));
  }
}
