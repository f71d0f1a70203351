/*
 * Marks SendRequestWorker's factory as assisted, taking Context and WorkerParameters when each
 * worker is created.
 */
package llc.arma.vgate.app.framework;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SendRequestWorker_AssistedFactory extends WorkerAssistedFactory<SendRequestWorker> {
}
