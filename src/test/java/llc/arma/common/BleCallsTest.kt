/*
 * Robolectric tests that drive the BLE calls against two simulated sensors, an accelerometer and a
 * thermometer, installed before each test and cleared after it. Calls that return flows of
 * progress states are collected through states() or until(), both of which block under a timeout.
 * value() turns a failed Result into a test failure that carries the error. Assertions compare the
 * decoded data with the simulator's own history, spectrum and settings, and check the raw commands
 * the simulator received.
 */
package llc.arma.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import llc.arma.common.domain.Ble
import llc.arma.common.domain.Ble.Accelerometer.HistoryPoint
import llc.arma.common.domain.BleInfo
import llc.arma.common.domain.ProgressState
import llc.arma.common.domain.Result
import llc.arma.common.domain.Version
import llc.arma.common.extensions.to4ByteArrayInLittleEndian
import llc.arma.common.sim.ArmaSensors
import llc.arma.common.sim.SimulatedSensor
import llc.arma.common.sim.SimulatedSensor.Companion.ACCEL
import llc.arma.common.sim.SimulatedSensor.Companion.HISTORY
import llc.arma.common.sim.SimulatedSensor.Companion.SETTINGS
import llc.arma.common.sim.SimulatedSensor.Companion.THERMOMETER
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each public call of llc.arma.common against simulated sensors. */
@RunWith(RobolectricTestRunner::class)
class BleCallsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val accel = SimulatedSensor("C4:7E:00:00:00:01")
    /**
     * The thermometer's history size is set explicitly; the accelerometer uses the simulator's
     * defaults.
     */
    private val thermo = SimulatedSensor("C4:7E:00:00:00:02", type = THERMOMETER, historySize = 200)

    @Before
    fun install() = ArmaSensors.install(accel, thermo)

    @After
    fun clear() = ArmaSensors.clear()

    /**
     * Unwraps a success or throws IllegalStateException with the error in its message, which fails
     * the test.
     */
    private fun <T> Result<T, BleException>.value(): T = if (isSuccess) getOrNull()!! else error("failed: ${getErrorOrNull()}")

    /**
     * Collects the whole flow within 20 seconds. Every element must be a success, because value()
     * runs on each one.
     */
    private fun <T> Flow<Result<ProgressState<T>, BleException>>.states() = runBlocking {
        withTimeout(20_000) { map { it.value() }.toList() }
    }

    /** Stops at the first value [done] gives, as first() does: these flows end only when the collector stops. */
    private fun <T, R : Any> Flow<T>.until(done: (T) -> R?): R = runBlocking {
        // Throws a timeout exception if done gives nothing non-null within 10 seconds.
        withTimeout(10_000) { mapNotNull(done).first() }
    }

    /**
     * The last state must be Finished; anything else throws ClassCastException.
     */
    private fun <T> List<ProgressState<T>>.data() = (last() as ProgressState.Finished).data

    /** The progress values above 0 rise to 1. */
    private fun assertProgress(states: List<ProgressState<*>>) {
        // Zero values are dropped, so any number of leading 0 states passes.
        val progress = states.filterIsInstance<ProgressState.Progress>().map { it.value }.filter { it > 0f }
        // A list equal to its sorted copy is non-decreasing.
        assertEquals(progress.sorted(), progress)
        // The final progress must be exactly 1f. If no progress above 0 was emitted, last()
        // throws.
        assertEquals(1f, progress.last())
    }

    /** Dates one interval apart, the last one lastSampleAge seconds ago. */
    private fun assertDates(dates: List<Long>, sensor: SimulatedSensor) {
        // Every gap between neighbouring dates equals historyInterval. For example, dates [0,
        // 30000, 60000] give gaps [30000, 30000], which distinct reduces to [30000]. A single date
        // leaves no gaps and fails.
        assertEquals(listOf(sensor.historyInterval), dates.zipWithNext { a, b -> b - a }.distinct())
        // lastSampleAge is in seconds, so it is scaled to milliseconds, with a tolerance of 5
        // seconds.
        assertTrue(abs(System.currentTimeMillis() - sensor.lastSampleAge * 1000 - dates.last()) < 5_000)
    }

    @Test
    fun `getBleAroundFlow lists the sensors and getBleInfoBySerial finds one`() = runBlocking {
        // Waits until a scan result lists both installed sensors.
        val around = withTimeout(10_000) { getBleAroundFlow(app).first { it.size == 2 } }
        assertEquals(
            mapOf(accel.address to BleInfo.Type.ACCELEROMETER, thermo.address to BleInfo.Type.THERMOMETER),
            around.associate { it.serial to it.type }
        )
        val info = getBleInfoBySerial(app, thermo.address).value()
        assertEquals(
            listOf(thermo.name, 87, -8, BleInfo.HistoryTableStatus.NOT_EMPTY),
            listOf(info.name, info.batteryLevel, info.tx, info.tableStatus)
        )
    }

    @Test
    fun `getBleBySerial reads version, interval and settings`() = runBlocking {
        // The cast fails the test if the serial resolves to another kind of sensor.
        val ble = getBleBySerial(app, accel.address).value() as Ble.Accelerometer
        assertEquals(Ble.BleState(Ble.BleState.TX.MINUS_8, Version(1, 4, 2, 7)), ble.state)
        val settings = Ble.Accelerometer.HistorySettings.Enabled(AccelScale.S_2, AccelViewMode.ACCELERATION, false)
        assertEquals(Ble.Accelerometer.AccelerometerState(settings, 30_000, 60_000), ble.accelerometerState)
    }

    @Test
    fun `getAccelerometerHistory yields the sensor's samples with dates and progress`() {
        // The history is collected first, so the simulator has recorded the commands checked
        // below.
        val states = getAccelerometerHistory(accel.address, app).states()
        // The read starts with the init command 01 00 00 and the table size that 02 gave (900 values).
        assertEquals(listOf("02", "0100008403"), accel.received(HISTORY).take(2))
        val points = states.data().map { it as HistoryPoint.Acceleration }
        // Raw samples are scaled as the library's points are expected to be, then grouped into x,
        // y, z triples. Float equality here is exact.
        val expected = accel.history.map { it * 2000 / 32767f }.chunked(3)
        assertEquals(expected, points.map { listOf(it.x, it.y, it.z) })
        assertDates(points.map { it.date }, accel)
        assertProgress(states)
        // A caller that takes only the first state stops the read cleanly.
        assertTrue(runBlocking { getAccelerometerHistory(accel.address, app).first() }.isSuccess)
    }

    @Test
    fun `readThermometerHistory yields the sensor's temperatures`() {
        val states = readThermometerHistory(thermo.address, app).states()
        // Each raw temperature is divided by 100 and compared exactly.
        assertEquals(thermo.history.map { it / 100f }, states.data().map { it.value })
        assertDates(states.data().map { it.date }, thermo)
        assertProgress(states)
        assertTrue(runBlocking { readThermometerHistory(thermo.address, app).first() }.isSuccess)
    }

    @Test
    fun `readAccelerometerSpectre downloads the captured spectrum`() {
        val spectre = readAccelerometerSpectre(
            accel.address, app, AccelScale.S_2, AccelViewMode.ACCELERATION, FftAxis.Z, FftViewMode.SPECTRE, FftFrequency.F_400
        ).until { (it.value() as? ProgressState.Finished)?.data }
        // The exact bytes of the first command written to the accelerometer characteristic for
        // these settings.
        assertEquals("04000000030702", accel.received(ACCEL).first())
        // One frequency per spectrum bin, from spectrumStart in steps of spectrumStep. For
        // example, a start of 10 and a step of 5 give 10, 15, 20.
        assertEquals(List(accel.spectrum.size) { accel.spectrumStart + it * accel.spectrumStep.toLong() }, spectre.map { it.frequency })
        // The bin with the largest value must sit at the simulator's peak frequency.
        assertEquals(accel.spectrumPeakHz.toLong(), spectre.maxBy { it.value }.frequency)
    }

    @Test
    fun `getAccelerometerRealtimeData streams the sensor's readings`() {
        val points = mutableListOf<Ble.Accelerometer.RealtimePoint.Common>()
        getAccelerometerRealtimeData(
            app, accel.address, AccelScale.S_2, AccelViewMode.ACCELERATION, FftAxis.AUTO, FftViewMode.SPECTRE, FftFrequency.F_100
        ).until { points += it.value() as Ble.Accelerometer.RealtimePoint.Common; points.takeIf { it.size == 5 } }
        assertEquals("04000000000501", accel.received(ACCEL).first())
        // Each z reading must lie within 50 of 1000.
        points.forEach { assertEquals(1000f, it.z, 50f) }
    }

    @Test
    fun `setupAccelerometer writes enable, interval and save`() = runBlocking {
        assertTrue(setupAccelerometer(accel.address, app, 60_000).isSuccess)
        // The three settings writes arrive in this order: enable, interval, save.
        assertEquals(listOf("04010300", "0360ea0000", "09"), accel.received(SETTINGS))
        // The helper puts the least significant byte first, so 0x04030201 becomes 1, 2, 3, 4.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), 0x04030201u.to4ByteArrayInLittleEndian())
    }

    @Test
    fun `an unknown serial fails`() = runTest {
        // An address with no installed sensor fails both calls with UnexpectedResponse.
        assertEquals(BleException.UnexpectedResponse, getBleInfoBySerial(app, "C4:7E:00:00:00:09").getErrorOrNull())
        assertEquals(BleException.UnexpectedResponse, getBleBySerial(app, "C4:7E:00:00:00:09").getErrorOrNull())
    }

    @Test
    fun `an empty history table finishes with no points`() {
        val empty = SimulatedSensor("C4:7E:00:00:00:03", historySize = 0)
        ArmaSensors.install(empty)
        // An empty table yields only Finished with no points, and no Progress states before it.
        assertEquals(listOf(ProgressState.Finished(emptyList<HistoryPoint>())), getAccelerometerHistory(empty.address, app).states())
    }

    @Test
    fun `a sensor that stops answering fails the calls`() = runBlocking {
        // With after = 12, the read makes some progress before the sensor falls silent.
        accel.stopAnswering(after = 12)
        // Collected with toList instead of states(), because states() would throw on the failing
        // element.
        val states = withTimeout(20_000) { getAccelerometerHistory(accel.address, app).toList() }
        // At least one progress above 0 precedes the failure, showing the read stopped partway.
        assertTrue(states.dropLast(1).any { ((it.getOrNull() as? ProgressState.Progress)?.value ?: 0f) > 0f })
        assertEquals(BleException.UnexpectedResponse, states.last().getErrorOrNull())
        // Without an argument, the sensor stops answering altogether, so even single calls fail.
        accel.stopAnswering()
        assertEquals(BleException.UnexpectedResponse, setupAccelerometer(accel.address, app).getErrorOrNull())
        assertEquals(BleException.UnexpectedResponse, getBleBySerial(app, accel.address).getErrorOrNull())
    }
}
