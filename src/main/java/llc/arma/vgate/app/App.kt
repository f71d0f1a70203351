/*
 * Hilt-injected application object that gives WorkManager a configuration built on Hilt's worker
 * factory, so workers can receive injected dependencies.
 */
package llc.arma.vgate.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Relies on workerFactory being injected before WorkManager first reads this property.
     */
    override val workManagerConfiguration: Configuration get() =
        Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
