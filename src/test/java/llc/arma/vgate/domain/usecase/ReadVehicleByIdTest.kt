/*
 * Runs ReadVehicleById against a simulated vibration sensor with a 120-entry history and checks
 * what it stores in the real repositories. readVehicle sets up the rows the use case needs: the
 * sensor, two email receivers and a vehicle bound to the sensor's address. It then runs the read
 * under a 60 s timeout and returns the id of the stored result. A good read must store one point
 * per history entry and one waiting request per receiver, while a failed read stores only an
 * unsuccessful result.
 */
package llc.arma.vgate.domain.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import llc.arma.common.sim.ArmaSensors
import llc.arma.common.sim.SimulatedSensor
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ReadVehicleById reads a vehicle's sensor (the stand-in) and stores what it read. */
@RunWith(RobolectricTestRunner::class)
class ReadVehicleByIdTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val repos = TestRepositories(app)
    private val sensor = SimulatedSensor("C4:7E:00:00:00:11", mode = SimulatedSensor.VIBRATION, historySize = 120)
    /**
     * The use case is built by hand from the test repositories, so whatever it writes can be read
     * back through repos.
     */
    private val read = ReadVehicleById(app, GetVehicleById(repos.vehicles), repos.results, repos.requests, GetReportReceiverFlow(repos.receivers))

    @After
    fun clear() {
        ArmaSensors.clear()
        repos.db.close()
    }

    /**
     * The receivers get ids 1 and 2 on the fresh database, which the first test relies on. The
     * vehicle has no ranges.
     */
    private fun readVehicle(): Long = runBlocking {
        ArmaSensors.install(sensor)
        repos.receivers.save(ReportReceiver.Email(0, "fleet@example.org"))
        repos.receivers.save(ReportReceiver.Email(0, "office@example.org"))
        val vehicle = repos.vehicles.save(Vehicle(0, 1, "Truck", sensor.address), emptyList())
        withTimeout(60_000) { read(vehicle) }.id
    }

    @Test
    fun aGoodReadIsSavedWithItsPointsAndQueuedForEachReceiver() = runBlocking {
        val id = readVehicle()

        assertTrue(repos.results.getById(id)!!.success)
        val points = repos.points.getByResultId(id)
        assertEquals(sensor.history.size, points.size)
        // Every gap between consecutive point dates equals the sensor's historyInterval, so
        // distinct() leaves a single value.
        assertEquals(listOf(sensor.historyInterval), points.zipWithNext { a, b -> b.date - a.date }.distinct())
        val requests = repos.requests.getByStatus(SendRequest.Status.Waiting)
        assertEquals(listOf(1L, 2L), requests.map { it.receiverId })
        assertTrue(requests.all { it.readResultId == id })
    }

    @Test
    fun aFailedReadIsSavedWithoutPointsAndQueuesNothing() = runBlocking {
        // The sensor is told to stop answering before readVehicle installs it, so the read fails
        // from its start.
        sensor.stopAnswering()
        val id = readVehicle()

        assertFalse(repos.results.getById(id)!!.success)
        assertTrue(repos.points.getByResultId(id).isEmpty())
        assertTrue(repos.requests.getByStatus(SendRequest.Status.Waiting).isEmpty())
    }
}
