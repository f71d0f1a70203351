/*
 * Main screen entry point: once Hilt has injected two report flows, it merges them and, on every
 * emission from either, schedules a single background upload job. It then shows the Compose UI,
 * which asks for the runtime permissions that fit the Android version, asks for Bluetooth to be
 * turned on, and shows MainScreen only when both hold. Bluetooth state is kept in a Compose
 * variable and read again on each lifecycle change.
 */
package llc.arma.vgate.app

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import dagger.hilt.android.AndroidEntryPoint
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.init
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import llc.arma.vgate.app.framework.SendRequestWorker
import llc.arma.vgate.app.ui.screens.main.MainScreen
import llc.arma.vgate.app.ui.theme.BleTheme
import llc.arma.vgate.domain.usecase.GetReportReceiverFlow
import llc.arma.vgate.domain.usecase.GetWaitingReportsFlow

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var getReportReceiverFlow: GetReportReceiverFlow

    @Inject
    lateinit var getWaitingReportsFlow: GetWaitingReportsFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FileKit gets this activity before setContent, so the UI below runs with it already
        // initialised.
        FileKit.init(this)

        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        // An empty builder: the upload job has no constraints and may run at once.
        val constraints = Constraints.Builder()
            .build()
        // The builder is kept and build() is called again on each emission, so every enqueue gets
        // a fresh request with its own id.
        val requestBuilder = OneTimeWorkRequest.Builder(SendRequestWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, Duration.ofMinutes(15))
        val workManager = WorkManager.getInstance(this)
        merge(
            getWaitingReportsFlow(),
            getReportReceiverFlow()
        ).onEach {
            // REPLACE cancels any pending or running "Upload" job and starts the new one, so a
            // burst of emissions ends in a single latest upload.
            workManager.enqueueUniqueWork("Upload", ExistingWorkPolicy.REPLACE, requestBuilder.build())
        }
            // Collected while this activity lives, so a recreated activity does not add a second collector.
            .launchIn(lifecycleScope)

        enableEdgeToEdge()
        setContent {
            BleTheme {
                // From API 33 notification permission is also asked. On API 31 and 32 only the
                // Bluetooth scan and connect permissions are asked. Older versions ask for
                // location instead.
                val bluetoothPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    rememberMultiplePermissionsState(
                        listOf(
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                        )
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    rememberMultiplePermissionsState(
                        listOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                        )
                    )
                } else {
                    rememberMultiplePermissionsState(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        )
                    )
                }

                // Starts from the adapter's current state. The effect at 109 keeps it in step.
                var bleEnabled by remember { mutableStateOf(bluetoothAdapter.isEnabled) }

                val lifecycleOwner = LocalLifecycleOwner.current
                // Every lifecycle change, such as returning to RESUMED after the enable-Bluetooth
                // dialog, reads isEnabled again into bleEnabled, which the branch below follows.
                val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
                LaunchedEffect(lifecycleState) {
                    bleEnabled = bluetoothAdapter.isEnabled
                }

                // The content is shown only when every permission in the list is granted.
                if (bluetoothPermissions.allPermissionsGranted) {
                    Surface(color = MaterialTheme.colorScheme.background) {
                        if (bleEnabled) {
                            MainScreen()
                        } else {
                            val context = LocalContext.current
                            LaunchedEffect(bluetoothAdapter.isEnabled) {
                                val enableBluetoothIntent =
                                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                                (context as Activity).startActivityForResult(
                                    enableBluetoothIntent,
                                    1
                                )
                            }
                        }
                    }
                } else {
                    // The key is the remembered state object, so the system dialog opens once each
                    // time this branch enters composition.
                    LaunchedEffect(bluetoothPermissions) {
                        bluetoothPermissions.launchMultiplePermissionRequest()
                    }
                }
            }
        }
    }
}
