/*
 * Checks where startup ends. With permissions granted and Bluetooth on, Home opens. With
 * permissions refused, the app asks for them, and with Bluetooth off it asks to enable it; in both
 * cases Home stays hidden.
 */
package llc.arma.vgate.app

import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import llc.arma.vgate.app.AppHarness.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: App, its Hilt graph, MainActivity, then Home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsHome() {
        AppHarness.start().use {
            // Home's title, its two entries and the collect button are all present.
            compose.onNodeWithText("Главная").assertExists()
            compose.onNodeWithText("Чтения BLE").assertExists()
            compose.onNodeWithText("Очередь отправки").assertExists()
            compose.onNodeWithText("Собрать данные", useUnmergedTree = true).assertExists()
        }
    }

    @Test
    fun refusedPermissionsKeepHomeAway() {
        // Refused permissions keep Home hidden, and the app requests exactly
        // AppHarness.permissions, in that order.
        AppHarness.start(grantPermissions = false).use { scenario ->
            compose.waitForIdle()
            assertFalse(compose.texts().contains("Главная"))
            scenario.onActivity { activity ->
                assertEquals(AppHarness.permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
            }
        }
    }

    @Test
    fun bluetoothOffAsksToEnableIt() {
        // With Bluetooth off, the app starts the system's request to enable it instead of showing
        // Home.
        AppHarness.start(bluetoothOn = false).use { scenario ->
            compose.waitForIdle()
            assertFalse(compose.texts().contains("Главная"))
            scenario.onActivity { activity ->
                assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
            }
        }
    }
}
