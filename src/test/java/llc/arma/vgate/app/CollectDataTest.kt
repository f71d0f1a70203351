package llc.arma.vgate.app

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.runBlocking
import llc.arma.common.sim.ArmaSensors
import llc.arma.common.sim.SimulatedSensor
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.app.AppHarness.texts
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Collect data from a vehicle's sensor, its read result, and the list of BLE reads, from Home. */
@RunWith(RobolectricTestRunner::class)
class CollectDataTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val repos = TestRepositories(AppHarness.app)
    private val sensor = SimulatedSensor("C4:7E:00:00:00:09")

    /** Overlapping at 0, so a sample of 0 falls in the set "Low, High". */
    private val ranges = listOf(VibrationRange(0, 0, "Low", -100f, 0f), VibrationRange(0, 0, "High", 0f, 100f))

    /** Truck (id 1) carries the sensor, Bus's sensor is not around; the HTTP receiver's port is closed, so requests stay Waiting. */
    @Before
    fun seed() = runBlocking {
        repos.vehicles.save(Vehicle(0, 1, "Truck", sensor.address), ranges)
        repos.vehicles.save(Vehicle(0, 1, "Bus", "C4:7E:00:00:00:0B"), ranges)
        val closed = ServerSocket(0).use { it.localPort }
        repos.receivers.save(ReportReceiver.Http(0, false, false, null, "127.0.0.1", closed, null, "/acc", null, null, null))
        ArmaSensors.install(sensor)
    }

    @After
    fun stop() {
        ArmaSensors.clear()
        repos.db.close()
    }

    /** Runs the app (its main looper, a second of its clock at a time, and its threads) until [check] holds. */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("$what; on screen: ${compose.texts()}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.waitForIdle()
            Thread.sleep(50)
        }
    }

    private fun shown(text: String) = until("\"$text\" is shown") { text in compose.texts() }

    private fun click(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performClick()

    private fun requests() = runBlocking { repos.requests.getByStatus(SendRequest.Status.Waiting) }

    private fun reads() = runBlocking { repos.results.getAll() }

    /** The summary's pairs of range names and duration, as the result screen lists them under its header. */
    private fun summaryShown(): List<Pair<String, String>> {
        until("the summary is shown") { "Хронология" in compose.texts() }
        val texts = compose.texts()
        return texts.subList(texts.indexOf("Итоги") + 1, texts.indexOf("Хронология")).chunked(2).map { it[0] to it[1] }
    }

    private fun hms(millis: Long) = (millis / 1000).let { "${it / 3600}ч. ${it / 60 % 60}м. ${it % 60}с." }

    @Test
    fun collectDataReadsTheSensorsHistoryAndShowsTheTimeInEachSetOfRanges() {
        AppHarness.start().use {
            click("Собрать данные")
            shown("Truck")
            // The selector's back arrow (the top control) returns to the reader, which offers the selector again.
            val back = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().minBy { it.boundsInRoot.top }.id
            compose.onNode(SemanticsMatcher("back") { it.id == back }).performClick()
            shown("Перейти к выбору BLE")
            click("Перейти к выбору BLE")
            shown("Truck")
            // Only the registered vehicle whose sensor advertises, with its signal and battery.
            listOf(sensor.address, "-60 dBm", "87 %").forEach(::shown)
            assertFalse("Bus" in compose.texts())
            compose.onNodeWithText("Truck").performClick()
            shown("Успешно")
            click("Посмотреть результат")

            // Each sample (x of the acceleration mode) holds one interval in its set of ranges; the last one ends the timeline.
            val sets = sensor.history.chunked(3).map { s -> s[0] * 2000 / 32767f }
                .map { x -> ranges.filter { x in it.start..it.end }.joinToString { it.name } }
            val expected = sets.distinct().map { set -> set to hms(sets.dropLast(1).count { it == set } * sensor.historyInterval) }
            assertEquals(expected, summaryShown())
            assertEquals(setOf("Low", "High", "Low, High"), expected.map { it.first }.toSet())
            // The timeline opens with the first run of samples in one set.
            val texts = compose.texts().let { it.drop(it.indexOf("Хронология") + 1) }
            assertEquals(listOf(sets[0], " (${hms(sets.takeWhile { it == sets[0] }.size * sensor.historyInterval)})"), texts.take(2))

            val read = reads().single()
            assertEquals(listOf(SendRequest(1, 1, read.id, 1, 0, SendRequest.Status.Waiting)), requests().map { it.copy(date = 0) })
        }
    }

    @Test
    fun bleReadsListsTheReadsResendsAGoodOneAndOpensIt() {
        runBlocking {
            repos.results.save(ReadResult(0, 1, 1_700_000_000_000, false), emptyList())
            val points = listOf(-50f, -20f, 0f, 30f).mapIndexed { i, v -> ReadResultPoint(0, 1, 0, 1_700_000_000_000 + i * 10_000L, v) }
            repos.results.save(ReadResult(0, 1, 1_700_000_100_000, true), points)
        }
        AppHarness.start().use {
            compose.onNodeWithText("Чтения BLE").performClick()
            shown("Успешно")
            assertEquals(listOf("Truck", "Truck"), compose.texts().filter { it == "Truck" })
            // A failed read can be neither opened nor resent.
            compose.onNodeWithText("Ошибка").assertIsNotEnabled()
            compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction()), useUnmergedTree = true).performClick()
            shown("Данные поставлены в очередь отправки")
            assertEquals(listOf(2L to SendRequest.Status.Waiting), requests().map { it.readResultId to it.status })

            compose.onNodeWithText("Успешно").performClick()
            assertEquals(listOf("Low" to hms(20_000), "Low, High" to hms(10_000), "High" to hms(0)), summaryShown())
        }
    }

    @Test
    fun aSensorThatDoesNotAnswerEndsInTheErrorStateAndRetryReadsAgain() {
        sensor.stopAnswering()
        AppHarness.start().use {
            click("Собрать данные")
            shown("Truck")
            compose.onNodeWithText("Truck").performClick()
            shown("Ошибка")
            assertEquals(listOf(false), reads().map { it.success })
            assertEquals(emptyList<SendRequest>(), requests())

            sensor.answers = Int.MAX_VALUE
            click("Ещё раз")
            shown("Успешно")
            assertEquals(listOf(false, true), reads().map { it.success })
            assertEquals(listOf(2L), requests().map { it.readResultId })
        }
    }
}
