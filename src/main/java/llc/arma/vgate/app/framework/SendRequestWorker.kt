/*
 * Coroutine worker that runs as foreground data-sync work with an ongoing notification while
 * SendWaitingReports delivers queued reports. It creates the channel first, then requests
 * foreground status, then sends; a false result from the use case makes WorkManager schedule a
 * retry.
 */
package llc.arma.vgate.app.framework

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import llc.arma.vgate.R
import llc.arma.vgate.domain.usecase.SendWaitingReports

class SendRequestWorker @AssistedInject constructor(
    private val sendWaitingReports: SendWaitingReports,
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val channelId = "Sync channel"
    private val notificationManager = ContextCompat.getSystemService(appContext, NotificationManager::class.java)

    override suspend fun doWork(): Result {
        // The channel must exist before the notification is posted, or the notification is not
        // shown on API 26 and later.
        createChannel()
        setForegroundAsync(createForegroundInfo())
        val success = sendWaitingReports()
        // Retry follows the backoff policy of the enqueued work request.
        return if (success) Result.success() else Result.retry()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle("Синхронизация")
            .setContentText("Отправка данных")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()

        // API 29 and later accept a foreground service type, and data-sync work declares it here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Fixed ID 1 means repeated runs reuse the same notification slot.
            ForegroundInfo(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(1, notification)
        }
    }


    private fun createChannel() {
        // If the system service is unavailable the channel is skipped silently.
        notificationManager?.let {
            val channel = NotificationChannel(
                channelId,
                "Синхронизация",
                NotificationManager.IMPORTANCE_LOW
            )
            it.createNotificationChannel(channel)
        }
    }
}
