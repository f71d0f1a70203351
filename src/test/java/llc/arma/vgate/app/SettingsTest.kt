/*
 * Tests the Settings screen opened from Home: adding, editing and deleting receivers, the email
 * and HTTP receiver forms, and deleting a vehicle. Many buttons carry no text, so helpers find
 * them by Button role, by a sibling or parent text, or by position. pick() answers the document
 * picker through Robolectric's activity shadow. After the UI steps, tests read the database
 * through their own TestRepositories.
 */
package llc.arma.vgate.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.app.AppHarness.texts
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings from Home: the lists of receivers and vehicles, and the email and HTTP receiver forms. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Lazy, so the database opens only in tests that use it.
     */
    private val repos by lazy { TestRepositories(AppHarness.app) }
    /**
     * Matches nodes whose semantics role is Button; the helpers below combine it with text and
     * position.
     */
    private val isButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /**
     * The flow's first emission is the list of receivers stored at that moment.
     */
    private fun receivers() = runBlocking { repos.receivers.getAllFlow().first() }

    /**
     * Throws if the text is not on screen within 5 s.
     */
    private fun waitText(text: String) = compose.waitUntil(5_000) { text in compose.texts() }

    /**
     * Waits for an editable field that holds the value, which shows that a stored receiver has
     * loaded into the form.
     */
    private fun waitField(value: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasSetTextAction() and hasText(value)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openSettings() {
        compose.onNodeWithContentDescription("Настройки").performClick()
        waitText("Конечные точки")
    }

    private fun addReceiver(kind: String) {
        // The first of the two add buttons in the list is the receivers' one.
        compose.onAllNodes(isButton and hasAnySibling(hasText("Конечные точки"))).onFirst().performClick()
        // Chooses the receiver kind from the menu the add button opens.
        compose.onNodeWithText(kind).performClick()
        compose.waitForIdle()
    }

    /** The overflow button of the list row titled [title]. */
    private fun menuOf(title: String) = compose.onNode(isButton and hasParent(hasText(title)))

    /** Answers the document picker that the connection form's [index]th attach button opens with [file]. */
    private fun pick(scenario: ActivityScenario<MainActivity>, index: Int, file: File) {
        // The attach buttons are siblings of the Host field; index 0 is the first shown, for
        // example the CA with TLS or the certificate with mTLS.
        compose.onAllNodes(isButton and hasAnySibling(hasText("Host")))[index].performClick()
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            // Fails the test unless the screen started a document picker.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitForIdle()
    }

    /**
     * Opens the Data section, selects the kind and types into its "<kind> path" field, for example
     * "Accelerometer path".
     */
    private fun dataPath(kind: String, path: String) {
        compose.onNodeWithText("Data").performClick()
        compose.onNodeWithText(kind).performClick()
        compose.onNodeWithText("$kind path").performTextInput(path)
    }

    private fun saveHttp() {
        // The top bar's buttons come first: back, then save.
        compose.onAllNodes(isButton)[1].performClick()
        compose.waitForIdle()
    }

    /**
     * A file in the app's cache whose content is its own name.
     */
    private fun file(name: String) = File(AppHarness.app.cacheDir, name).apply { writeText(name) }

    @Test
    fun emailReceiverIsAddedEditedAndDeleted() {
        AppHarness.start().use {
            openSettings()
            // The list starts empty.
            compose.onNodeWithText("Нет конечных точек").assertExists()
            addReceiver("Email")
            compose.onNodeWithText("Email *").performTextInput("first@example.com")
            compose.onNodeWithText("Сохранить").performClick()
            waitText("first@example.com")

            compose.onNodeWithText("first@example.com").performClick()
            waitField("first@example.com")
            compose.onNodeWithText("Email *").performTextReplacement("second@example.com")
            compose.onNodeWithText("Сохранить").performClick()
            waitText("second@example.com")
            assertFalse("first@example.com" in compose.texts())
            // Editing replaced the stored receiver: there is still just one.
            assertEquals(1, receivers().size)

            menuOf("second@example.com").performClick()
            compose.onNodeWithText("Удалить").performClick()
            waitText("Нет конечных точек")
            // Deleting from the row's menu empties both the list and the database.
            assertTrue(receivers().isEmpty())
        }
    }

    @Test
    fun invalidEmailIsRefusedUntilEdited() {
        AppHarness.start().use {
            openSettings()
            addReceiver("Email")
            compose.onNodeWithText("Email *").performTextInput("not-an-address")
            compose.onNodeWithText("Сохранить").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Некорректный формат Email").assertExists()
            // Nothing is saved while the address is invalid.
            assertTrue(receivers().isEmpty())
            // The next edit clears the warning.
            compose.onNodeWithText("Email *").performTextInput("x")
            compose.waitForIdle()
            assertFalse("Некорректный формат Email" in compose.texts())
        }
    }

    @Test
    fun httpReceiverWithTlsAndCaIsSavedAndListed() {
        // The CA file that the picker will return.
        val ca = file("ca.pem")
        AppHarness.start().use { scenario ->
            openSettings()
            addReceiver("HTTP")
            compose.onNodeWithText("TLS").performClick()
            pick(scenario, 0, ca)
            // The form shows the picked file's name.
            compose.onNodeWithText("ca.pem").assertExists()
            compose.onNodeWithText("Host").performTextInput("127.0.0.1")
            compose.onNodeWithText("Port").performTextInput("8443")
            dataPath("Accelerometer", "/acc")
            saveHttp()
            // TLS on gives the https scheme in the list.
            waitText("https://127.0.0.1:8443")

            val saved = receivers().single() as ReportReceiver.Http
            assertTrue(saved.ssl)
            assertEquals(ca.absolutePath, saved.ca?.absolutePath)
            assertEquals("/acc", saved.accelerometerUrlPath)
            // A path that was never entered is stored as null.
            assertNull(saved.gateUrlPath)
        }
    }

    @Test
    fun httpFormWithoutPortOrDataPathIsRefused() {
        AppHarness.start().use {
            openSettings()
            addReceiver("HTTP")
            compose.onNodeWithText("Host").performTextInput("127.0.0.1")
            dataPath("Accelerometer", "/acc")
            saveHttp()
            // The form title is still shown, so saving did not leave the form.
            compose.onNodeWithText("HTTP Receiver").assertExists()
            assertTrue(receivers().isEmpty())

            // With a port, calibration alone is still no data path to send to.
            compose.onNodeWithText("Connection").performClick()
            compose.onNodeWithText("Port").performTextInput("8080")
            compose.onNodeWithText("Data").performClick()
            // Clicking Accelerometer again turns it off, so Calibration ends up the only path.
            compose.onNodeWithText("Accelerometer").performClick()
            dataPath("Calibration", "/cal")
            saveHttp()
            compose.onNodeWithText("HTTP Receiver").assertExists()
            assertTrue(receivers().isEmpty())
        }
    }

    // A phone-sized screen: on Robolectric's default 320dp width the client rows' attach buttons get no width.
    @Config(qualifiers = "w411dp-h891dp")
    @Test
    fun mtlsShowsThePickedClientCertificateAndKey() {
        AppHarness.start().use { scenario ->
            openSettings()
            addReceiver("HTTP")
            compose.onNodeWithText("mTLS").performClick()
            // Index 0 takes the client certificate and index 1 the key.
            pick(scenario, 0, file("client.crt"))
            pick(scenario, 1, file("client.key"))
            compose.onNodeWithText("client.crt").assertExists()
            compose.onNodeWithText("client.key").assertExists()
        }
    }

    @Test
    fun storedReceiverOpensTheFormOfItsKindAndKeepsItsId() {
        // Saved in this order, the Email receiver gets id 1 and the Http one id 2.
        runBlocking {
            repos.receivers.save(ReportReceiver.Email(0, "mail@example.com"))
            repos.receivers.save(ReportReceiver.Http(0, true, false, null, "localhost", 8080, null, null, "/gate", null, null))
        }
        AppHarness.start().use {
            openSettings()
            // ssl is false, so the row is titled with http.
            compose.onNodeWithText("http://localhost:8080").performClick()
            waitField("localhost")
            compose.onNodeWithText("Host").performTextReplacement("127.0.0.1")
            compose.onNodeWithText("Data").performClick()
            // The stored gate path has loaded into the form.
            compose.onNode(hasSetTextAction() and hasText("/gate")).assertExists()
            saveHttp()
            waitText("http://127.0.0.1:8080")

            val http = receivers().filterIsInstance<ReportReceiver.Http>().single()
            // Id 2 after saving shows the edit updated the stored receiver instead of adding a new
            // one.
            assertEquals(2L, http.id)
            assertTrue(http.useRouterAsEndpoint)

            compose.onNodeWithText("mail@example.com").performClick()
            // The email row opens the email form, not the HTTP one.
            compose.onNodeWithText("Email *").assertExists()
        }
    }

    @Test
    fun deletedVehicleLeavesTheListWithItsRanges() {
        // save returns the new vehicle's id, used below to look up its ranges.
        val id = runBlocking {
            repos.vehicles.save(Vehicle(0, 0, "Truck", "AA:BB:CC:DD:EE:01"), listOf(VibrationRange(0, 0, "Idle", 0f, 100f)))
        }
        AppHarness.start().use {
            openSettings()
            compose.onNodeWithText("Truck").assertExists()
            // The only vehicle's row has the only "More" button.
            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("Удалить").performClick()
            waitText("Нет транспорта")
            // Deleting the vehicle removed its ranges too.
            assertTrue(runBlocking { repos.ranges.getByVehicleId(id) }.isEmpty())
        }
    }
}
