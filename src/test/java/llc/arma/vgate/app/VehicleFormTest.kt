/*
 * Drives the vehicle form through the whole app under Robolectric, with simulated sensors
 * installed before the app starts and the stored result read back from the same database through
 * TestRepositories. Most tests go through the same steps: openNewForm, then pickSensor, then
 * editRange for each range, then save, then waitText or a repository read. Text checks run on
 * compose.texts() from AppHarness. The range form lives in a dialog window, so editRange and the
 * rangeFormRefuses test hold the clock with stepped and move it frame by frame with step. Every
 * other wait polls with the automatic clock.
 */
package llc.arma.vgate.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import llc.arma.common.sim.ArmaSensors
import llc.arma.common.sim.SimulatedSensor
import llc.arma.common.sim.SimulatedSensor.Companion.SETTINGS
import llc.arma.common.sim.SimulatedSensor.Companion.THERMOMETER
import llc.arma.common.sim.SimulatedSensor.Companion.VIBRATION
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.app.AppHarness.texts
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The vehicle form from Settings: sensor picked in the selector, ranges in the range form, checks on save, BLE settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class VehicleFormTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Lazy, so AppHarness.app is read on first use instead of when the test class is constructed.
     */
    private val repos by lazy { TestRepositories(AppHarness.app) }
    /**
     * Matches only nodes whose semantics Role is Button. Text or content description alone is not
     * enough to match.
     */
    private val isButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    /**
     * The default sensor, installed by most tests and picked by pickSensor when no address is
     * given.
     */
    private val sensor = SimulatedSensor("C4:7E:00:00:00:01")

    /**
     * Tests install sensors with ArmaSensors.install. Clearing after every test, failed ones too,
     * keeps one test's sensors out of the next.
     */
    @After
    fun clear() = ArmaSensors.clear()

    /**
     * Polls the texts on screen until [text] is among them. It throws when timeout milliseconds
     * pass first; the default is 10 s.
     */
    private fun waitText(text: String, timeout: Long = 10_000) = compose.waitUntil(timeout) { text in compose.texts() }

    /**
     * Blocks the test thread on the suspend repository call so assertions can use the list
     * directly.
     */
    private fun vehicles() = runBlocking { repos.vehicles.getAll() }

    /**
     * Opens the settings screen by its content description and waits for the vehicles section
     * before choosing which add button to press. It returns once the name field of an empty form
     * is shown.
     */
    private fun openNewForm() {
        compose.onNodeWithContentDescription("Настройки").performClick()
        waitText("Транспорт")
        // The second of the two add buttons in the list is the vehicles' one.
        compose.onAllNodes(isButton and hasAnySibling(hasText("Транспорт"))).onLast().performClick()
        waitText("Название автомобиля")
    }

    /** Picks [address] in the selector and waits until the form has read the sensor. */
    private fun pickSensor(address: String = sensor.address) {
        compose.onNodeWithText("BLE устройство").performClick()
        waitText(address)
        compose.onNodeWithText(address).performClick()
        // Twenty seconds instead of the usual ten, because this label comes only after the form
        // has finished reading the sensor.
        waitText("Форматирование", 20_000)
    }

    /**
     * Robolectric never draws the range form's dialog window, and Compose lays out a changed dialog only as it
     * draws: there the clock is held, and frames are stepped and laid out by hand.
     */
    private fun stepped(block: () -> Unit) {
        // With autoAdvance off, the main clock moves only when step advances it. The finally
        // restores it even when block throws, so later waitUntil calls in the same test run on the
        // automatic clock again.
        compose.mainClock.autoAdvance = false
        try { block() } finally { compose.mainClock.autoAdvance = true }
    }

    /**
     * Runs action and then steps a fixed 20 frames. For each frame it drains the main looper and
     * forces measure and layout on every Compose root in every window, the dialog's window
     * included.
     */
    private fun step(action: () -> Unit) {
        action()
        repeat(20) {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
            WindowManagerGlobal.getInstance().windowViews.flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
        }
    }

    /**
     * Walks a view tree depth first and collects each ViewRootForTest. It does not look inside a
     * root it has found, and any other view that is not a group adds nothing.
     */
    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Replacing the text inside step lets the dialog lay out the new value before the next field
     * or button is touched.
     */
    private fun field(label: String, value: String) = step { compose.onNodeWithText(label).performTextReplacement(value) }

    /** Opens the range form from the row titled [open], fills what is given and presses [button]. */
    private fun editRange(open: String, name: String? = null, start: String? = null, end: String? = null, button: String = "Сохранить") = stepped {
        step { compose.onNodeWithText(open).performClick() }
        // Fails at once if the row click did not open the dialog, before any field is filled.
        // Fields passed as null keep the values the dialog opened with.
        compose.onNodeWithText("Диапозон").assertExists()
        name?.let { field("Название", it) }
        start?.let { field("Начало", it) }
        end?.let { field("Конец", it) }
        step { compose.onNodeWithText(button).performClick() }
    }

    /**
     * The save action is found by its content description, not its text, so it is not confused
     * with the dialog's text button. The tests follow it with waitText or a repository read.
     */
    private fun save() {
        compose.onNodeWithContentDescription("Сохранить").performClick()
        compose.waitForIdle()
    }

    /**
     * The form starts with the row "Статус 0" already present. Editing it to end at 8000 and then
     * adding a range shows the new range starting where the first one ends and running up to
     * 16384. The stored ranges must match that, in that order.
     */
    @Test
    fun vehicleWithPickedSensorAndTwoRangesIsListedAndStored() {
        ArmaSensors.install(sensor)
        AppHarness.start().use {
            openNewForm()
            compose.onNodeWithText("Название автомобиля").performTextInput("Truck")
            pickSensor()
            editRange("Статус 0", name = "Idle", end = "8000")
            editRange("Добавить диапазон", name = "Work")
            // The row text is the proof that the added range took its start from the first range's
            // end, 8000.
            waitText("от 8000.0 до 16384.0")
            save()
            waitText("Truck")

            // single() also checks that saving created exactly one vehicle.
            val vehicle = vehicles().single()
            assertEquals(sensor.address, vehicle.bleSerial)
            val ranges = runBlocking { repos.ranges.getByVehicleId(vehicle.id) }
            assertEquals(listOf("Idle" to 0f..8000f, "Work" to 8000f..16384f), ranges.map { it.name to it.start..it.end })
        }
    }

    /**
     * The vehicle and its two ranges are written to the repository before the app starts. The form
     * must then open them from the list instead of from an empty form.
     */
    @Test
    fun storedVehicleIsEditedInPlace() {
        ArmaSensors.install(sensor)
        val id = runBlocking {
            repos.vehicles.save(
                Vehicle(0, 0, "Truck", sensor.address),
                listOf(VibrationRange(0, 0, "Idle", 0f, 8000f), VibrationRange(0, 0, "Work", 8000f, 16384f))
            )
        }
        AppHarness.start().use {
            compose.onNodeWithContentDescription("Настройки").performClick()
            waitText("Truck")
            compose.onNodeWithText("Truck").performClick()
            waitText("Work")
            compose.onNodeWithText("Название автомобиля").performTextReplacement("Bus")
            // The Work row's button is found as a button whose parent carries the text Work. The
            // Idle row's button does not match.
            compose.onNode(isButton and hasParent(hasText("Work"))).performClick()
            compose.onNodeWithText("Удалить").performClick()
            save()
            waitText("Bus")

            // The same id with the new name shows the save updated the stored row and did not
            // insert a second one.
            assertEquals(listOf(id to "Bus"), vehicles().map { it.id to it.name })
            assertEquals(listOf("Idle"), runBlocking { repos.ranges.getByVehicleId(id) }.map { it.name })
        }
    }

    @Test
    fun historyChartShowsAFailedReadAndRefreshes() {
        // A long history table keeps the read going well past the moment the sensor falls silent.
        val vibration = SimulatedSensor("C4:7E:00:00:00:04", mode = VIBRATION, historySize = 30_000)
        ArmaSensors.install(vibration)
        AppHarness.start().use {
            openNewForm()
            pickSensor(vibration.address)
            // The sensor stops answering only after pickSensor, so the history read fails partway
            // through rather than at the start.
            vibration.stopAnswering()
            waitText("Обновить", 30_000)
            vibration.answers = Int.MAX_VALUE
            compose.onNodeWithText("Обновить").performClick()
            waitText("Загрзка")
            // The refresh must first show the loading text and then end with neither the loading
            // text nor the error text.
            compose.waitUntil(30_000) { compose.texts().none { it == "Загрзка" || it == "Ошибка" } }
        }
    }

    @Test
    fun selectorLeavesOutUsedSensorsAndOtherTypes() {
        // One sensor is free, the default one is taken by the stored vehicle "Used", and the third
        // is a thermometer. The selector must list only the free one.
        val free = SimulatedSensor("C4:7E:00:00:00:02")
        val thermometer = SimulatedSensor("C4:7E:00:00:00:03", type = THERMOMETER)
        ArmaSensors.install(sensor, free, thermometer)
        runBlocking { repos.vehicles.save(Vehicle(0, 0, "Used", sensor.address), emptyList()) }
        AppHarness.start().use {
            openNewForm()
            compose.onNodeWithText("BLE устройство").performClick()
            waitText(free.address)
            // The scan has heard every sensor many times over by the time one more second has passed.
            Thread.sleep(1_000)
            compose.waitForIdle()
            assertFalse(sensor.address in compose.texts())
            assertFalse(thermometer.address in compose.texts())
        }
    }

    /**
     * No sensor is installed. A new form already holds the row "Статус 0", so the range form can
     * be tested without picking a sensor.
     */
    @Test
    fun rangeFormRefusesStartNotBelowEndAndCapsAt16384() {
        AppHarness.start().use {
            openNewForm()
            stepped {
                step { compose.onNodeWithText("Статус 0").performClick() }
                field("Начало", "9000")
                field("Конец", "9000")
                // With start equal to end, Save does not close the dialog, which the next
                // assertion checks.
                step { compose.onNodeWithText("Сохранить").performClick() }
                compose.onNodeWithText("Диапозон").assertExists()
                field("Конец", "20000")
                // An end of 20000 is shown in the text field as 16384.
                compose.onNode(hasSetTextAction() and hasText("16384")).assertExists()
                step { compose.onNodeWithText("Сохранить").performClick() }
            }
            waitText("от 9000.0 до 16384.0")
            // A negative start passes the form but is dropped by the view model: the range stays.
            editRange("Статус 0", start = "-100")
            // The dialog closed after the negative start, yet the row still shows its old bounds.
            assertFalse("Диапозон" in compose.texts())
            assertTrue("от 9000.0 до 16384.0" in compose.texts())
        }
    }

    /**
     * Each save here is missing something different, and each must show only the message for its
     * first missing item. With sensor, ranges and name all missing, the sensor message comes
     * first. Once the sensor is picked, the missing ranges are reported before the missing name.
     * Nothing is stored at any point.
     */
    @Test
    fun saveWithoutSensorRangesOrNameShowsItsMessageAndSavesNothing() {
        ArmaSensors.install(sensor)
        AppHarness.start().use {
            openNewForm()
            save()
            waitText("Выберите BLE")
            pickSensor()
            // Deletes the form's only range through its row's button and the delete item.
            compose.onNode(isButton and hasParent(hasText("Статус 0"))).performClick()
            compose.onNodeWithText("Удалить").performClick()
            waitText("Добавить диапазон")
            assertFalse("Статус 0" in compose.texts())
            save()
            waitText("Добавьте диапозон")
            // After the dialog is cancelled, the next save reports the name instead of the ranges.
            // So the range added by opening the dialog stays even after "Отмена".
            editRange("Добавить диапазон", button = "Отмена")
            save()
            waitText("Введите название ТС")
            assertTrue(vehicles().isEmpty())
            compose.onNodeWithText("Название автомобиля").assertExists()
        }
    }

    /**
     * The interval chosen in the BLE settings must reach the sensor as the writes recorded on its
     * SETTINGS channel, in order, and change the sensor's historyInterval to 20 000 ms.
     */
    @Test
    fun bleSettingsWritesTheChosenIntervalToTheSensor() {
        ArmaSensors.install(sensor)
        AppHarness.start().use {
            openNewForm()
            pickSensor()
            compose.onNodeWithText("Форматирование").performClick()
            // The settings screen must have read the current interval from the sensor before
            // another one is chosen.
            waitText("0 мин. 30 сек.")
            compose.onNodeWithText("Интервал записи").performClick()
            compose.onNodeWithText("0 мин. 20 сек.").performClick()
            waitText("0 мин. 20 сек.")
            compose.onNodeWithText("Сохранить").performClick()
            // The close button comes only when the write has finished, so the wait runs up to 20
            // s.
            waitText("Закрыть", 20_000)
            assertEquals(listOf("04010300", "03204e0000", "09"), sensor.received(SETTINGS))
            assertEquals(20_000L, sensor.historyInterval)
            compose.onNodeWithText("Закрыть").performClick()
            waitText("Название автомобиля")
        }
    }
}
