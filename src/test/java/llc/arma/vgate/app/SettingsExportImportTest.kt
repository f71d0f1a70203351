/*
 * Tests Settings' Export and Import, answering the document picker through Robolectric's activity
 * shadow. Export seeds the database, lets the picker return a file and compares the JSON written
 * there with CONFIG. Import writes CONFIG or a broken text into a temporary file, returns it from
 * the picker, then checks the screen and the database. Each import runs in a freshly started app,
 * and all checks happen before the app closes.
 */
package llc.arma.vgate.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings' Export (vehicles, ranges, receivers as JSON into a picked file) and Import of such a file. */
@RunWith(RobolectricTestRunner::class)
class SettingsExportImportTest {
    /**
     * Order 0 makes this the outer rule, so the temporary folder is set up after it and removed
     * before it.
     */
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val tmp = TemporaryFolder()

    /**
     * Lazy: the database is opened on first use, which in fileThatIsNotAConfigIsRefused comes only
     * after the imports have run.
     */
    private val repositories by lazy { TestRepositories(AppHarness.app) }

    /**
     * Throws if the text does not appear within 10 s.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { text in compose.texts() }

    /** Opens Settings from Home and taps the top bar's n-th action (0 Export, 1 Import), found by position. */
    private fun openFromSettings(action: Int) {
        compose.onNodeWithContentDescription("Настройки").performClick()
        compose.waitForIdle()
        // The top bar is taken to be every clickable node that shares the smallest top edge,
        // ordered left to right.
        val clickable = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val bar = clickable.filter { it.boundsInRoot.top == clickable.minOf { n -> n.boundsInRoot.top } }.sortedBy { it.boundsInRoot.left }
        // The + 1 skips the leftmost node: action 0 picks the second from the left and action 1
        // the third.
        val id = bar[action + 1].id
        // Matched by semantics id, because these actions are found by position, not by text.
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()
        compose.waitForIdle()
    }

    /** Answers the document picker that the screen started with [file], returns the picker's intent. */
    private fun pick(scenario: ActivityScenario<MainActivity>, file: File): Intent {
        lateinit var intent: Intent
        scenario.onActivity { activity ->
            intent = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitForIdle()
        return intent
    }

    /** Imports [text] from Settings; [then] runs on the screen that follows. */
    private fun import(text: String, then: () -> Unit) = AppHarness.start().use { scenario ->
        openFromSettings(1)
        // The picker starts only after this Import button is tapped.
        compose.onNodeWithText("Импорт", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        // The temporary file holds the text to import; the picker must be ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(scenario, tmp.newFile().apply { writeText(text) }).action)
        // Runs inside use, while the app is still running.
        then()
    }

    @Test
    fun exportWritesVehiclesRangesAndReceivers() {
        runBlocking {
            // Seeds exactly what CONFIG describes, in the same order.
            repositories.vehicles.save(Vehicle(0, 1700000000000, "Камаз", "AA:BB:CC:DD:EE:01"), listOf(VibrationRange(0, 0, "Холостой", 0f, 100f), VibrationRange(0, 0, "Работа", 100f, 2000f)))
            repositories.vehicles.save(Vehicle(0, 1700000000001, "МАЗ", "AA:BB:CC:DD:EE:02"), listOf(VibrationRange(0, 0, "Всё", 0f, 16384f)))
            repositories.receivers.save(ReportReceiver.Email(0, "report@example.com"))
            repositories.receivers.save(ReportReceiver.Http(0, true, true, File("/data/ca.pem"), "127.0.0.1", 8443, "/cal", "/acc", "/gate", "/bat", "/temp"))
        }
        val out = tmp.newFile("picked.json")
        AppHarness.start().use { scenario ->
            openFromSettings(0)
            waitFor("Экспорт")
            // A destination that can't be written leaves the export to be done.
            compose.onNodeWithText("Экспорт", useUnmergedTree = true).performClick()
            compose.waitForIdle()
            // The "gone" directory does not exist, so the write fails and no confirmation appears.
            pick(scenario, File(tmp.root, "gone/picked.json"))
            assertFalse("ОК" in compose.texts())
            compose.onNodeWithText("Экспорт", useUnmergedTree = true).performClick()
            compose.waitForIdle()
            // The title suggested to the picker is config_ followed by digits and .json.
            val title = pick(scenario, out).getStringExtra(Intent.EXTRA_TITLE)!!
            assertTrue(title, Regex("config_\\d+\\.json").matches(title))
            waitFor("ОК")
        }
        // Compares the parsed trees, so whitespace and layout in the file do not matter.
        assertEquals(JsonParser.parseString(CONFIG), JsonParser.parseString(out.readText()))
    }

    @Test
    fun importRecreatesExportedSettings() = import(CONFIG) {
        // The import asks for confirmation before it saves.
        waitFor("OK")
        compose.onNodeWithText("OK", useUnmergedTree = true).performClick()
        waitFor("МАЗ")
        assertEquals(
            listOf("report@example.com", "https://127.0.0.1:8443", "Транспорт", "Камаз", "AA:BB:CC:DD:EE:01", "МАЗ", "AA:BB:CC:DD:EE:02"),
            compose.texts().drop(1).take(7)
        )
        runBlocking {
            val vehicles = repositories.vehicles.getAll()
            // Ranges are checked per vehicle, in the order getAll returns the vehicles.
            assertEquals(
                listOf(listOf("Холостой" to 0f..100f, "Работа" to 100f..2000f), listOf("Всё" to 0f..16384f)),
                vehicles.map { v -> repositories.ranges.getByVehicleId(v.id).map { it.name to it.start..it.end } }
            )
            // Index 1 is the Http receiver, second in CONFIG.
            val http = repositories.receivers.getAllFlow().first()[1] as ReportReceiver.Http
            assertEquals(
                listOf(true, true, "/data/ca.pem", "/cal", "/acc", "/gate", "/bat", "/temp"),
                listOf(http.useRouterAsEndpoint, http.ssl, http.ca?.absolutePath, http.calibrationUrlPath, http.accelerometerUrlPath, http.gateUrlPath, http.batteryUrlPath, http.thermometerUrlPath)
            )
        }
    }

    /** Not JSON, a receiver without its type, a receiver of an unknown type: the import fails, saves nothing and does not crash. */
    @Test
    fun fileThatIsNotAConfigIsRefused() {
        // Each bad text gets its own app start and its own temporary file.
        for (text in listOf("not json", """{"vehicles":[],"receivers":[{"host":"h"}]}""", """{"vehicles":[],"receivers":[{"type":"Ftp"}]}""")) {
            import(text) {
                // The screen keeps asking for a configuration file and shows no confirmation.
                assertTrue("Выберите файл с конфигурацией" in compose.texts())
                assertFalse("OK" in compose.texts())
            }
        }
        // A sum of zero means no vehicle and no receiver was saved by any of the three imports.
        runBlocking { assertEquals(0, repositories.vehicles.getAll().size + repositories.receivers.getAllFlow().first().size) }
    }

    companion object {
        /** What Export writes for the vehicles and receivers that exportWritesVehiclesRangesAndReceivers seeds. */
        const val CONFIG = """{"vehicles":[
            {"creationDate":1700000000000,"name":"Камаз","bleSerial":"AA:BB:CC:DD:EE:01","ranges":[{"name":"Холостой","start":0.0,"end":100.0},{"name":"Работа","start":100.0,"end":2000.0}]},
            {"creationDate":1700000000001,"name":"МАЗ","bleSerial":"AA:BB:CC:DD:EE:02","ranges":[{"name":"Всё","start":0.0,"end":16384.0}]}],
          "receivers":[{"type":"Email","email":"report@example.com"},
            {"type":"Http","useRouterAsEndpoint":true,"ssl":true,"ca":{"path":"/data/ca.pem"},"host":"127.0.0.1","port":8443,
             "calibrationUrlPath":"/cal","accelerometerUrlPath":"/acc","gateUrlPath":"/gate","batteryUrlPath":"/bat","thermometerUrlPath":"/temp"}]}"""
    }
}
