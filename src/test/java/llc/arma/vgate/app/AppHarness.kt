package llc.arma.vgate.app

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user would: the real App, then MainActivity from the launcher. */
object AppHarness {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    val permissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
    )

    fun start(grantPermissions: Boolean = true, bluetoothOn: Boolean = true): ActivityScenario<MainActivity> {
        // WorkManager keeps its instance in statics, which outlive each test's app in this JVM:
        // the app must make its own.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").run { isAccessible = true; set(null, null) }
        if (grantPermissions) shadowOf(app).grantPermissions(*permissions)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(bluetoothOn)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** The texts on screen, top to bottom as the semantics tree lists them. */
    fun ComposeTestRule.texts(): List<String> = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
}
