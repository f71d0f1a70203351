/*
 * Registers SendRequestWorker's assisted factory in a multibound map as a WorkerAssistedFactory.
 * The key is the worker's fully qualified class name, so looking up that name yields this factory.
 */
package llc.arma.vgate.app.framework;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SendRequestWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("llc.arma.vgate.app.framework.SendRequestWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SendRequestWorker_AssistedFactory factory);
}
