/*
 * Exercises the repositories from TestRepositories on one real database, checking what each save
 * returns and what the reads give back afterwards. The properties all take their repositories from
 * the same TestRepositories, so writes made through one repository can be read through another.
 * Each test builds its rows with the range and saveRead helpers, which pass 0 for the ids; the
 * tests check that the saved ids and parent ids come from the repositories. The database is closed
 * after each test.
 */
package llc.arma.vgate.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.usecase.AddVibrationRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer on Room's real SQLite, built as the app's DataBaseModule builds it. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val repositories = TestRepositories(ApplicationProvider.getApplicationContext<Application>())
    private val db = repositories.db
    private val vehicles = repositories.vehicles
    private val ranges = repositories.ranges
    private val results = repositories.results
    private val points = repositories.points
    private val requests = repositories.requests
    private val receivers = repositories.receivers

    /**
     * Closes the database that all the repository properties share.
     */
    @After
    fun close() = db.close()

    /**
     * Both ids are 0; vehicles.save must give the ranges the vehicle's id, which the first test
     * asserts.
     */
    private fun range(name: String, start: Float, end: Float) = VibrationRange(0, 0, name, start, end)

    /**
     * Saves one successful read dated 1000 for the vehicle, with one point per value dated 1000,
     * 1001 and so on. The points pass 0 as their result id. It returns the id of the new read.
     */
    private suspend fun saveRead(vehicleId: Long, vararg values: Float): Long = results.save(
        ReadResult(0, vehicleId, 1000, true),
        values.mapIndexed { i, v -> ReadResultPoint(0, vehicleId, 0, 1000L + i, v) }
    )

    @Test
    fun vehicleIsSavedWithItsRangesAndReadBack() = runBlocking {
        // An id of 0 makes save insert a new vehicle and return the new id.
        val id = vehicles.save(Vehicle(0, 42, "Truck", "AA:BB"), listOf(range("idle", 0f, 10f), range("work", 10f, 500f)))

        val vehicle = vehicles.getById(id)!!
        assertEquals(listOf("Truck", "AA:BB", 42L), listOf(vehicle.name, vehicle.bleSerial, vehicle.creationDate))
        assertEquals(listOf(id), vehicles.getAll().map { it.id })
        val saved = ranges.getByVehicleId(id)
        // The ranges come back in the order they were passed.
        assertEquals(listOf("idle" to 10f, "work" to 500f), saved.map { it.name to it.end })
        assertTrue(saved.all { it.vehicleId == id })

        // Saving again replaces the ranges instead of adding to them.
        vehicles.save(Vehicle(id, 42, "Truck 2", "AA:BB"), listOf(range("only", 1f, 2f)))
        assertEquals(listOf("only"), ranges.getByVehicleId(id).map { it.name })
        assertEquals("Truck 2", vehicles.getById(id)!!.name)
    }

    /**
     * AddVibrationRange looks only at the given vehicle's ranges. On "other", which has none, the
     * new range covers 0 to 16384. On "full", whose range already reaches 16384, nothing is added.
     * The full range of one vehicle does not affect the other.
     */
    @Test
    fun anAddedRangeStartsAtTheEndOfTheVehiclesOwnRanges() = runBlocking {
        val full = vehicles.save(Vehicle(0, 1, "Full", "AA:01"), listOf(range("all", 0f, 16384f)))
        val other = vehicles.save(Vehicle(0, 1, "Other", "AA:02"), emptyList())

        AddVibrationRange(ranges)(other, "idle")
        AddVibrationRange(ranges)(full, "more")

        assertEquals(listOf("idle" to 0f..16384f), ranges.getByVehicleId(other).map { it.name to it.start..it.end })
        assertEquals(listOf("all"), ranges.getByVehicleId(full).map { it.name })
    }

    /**
     * One vehicle's ranges, read, points and waiting request must all go with it. The second
     * vehicle's rows must all stay.
     */
    @Test
    fun deletingAVehicleRemovesItsRangesReadsPointsAndRequests() = runBlocking {
        val gone = vehicles.save(Vehicle(0, 1, "Gone", "01"), listOf(range("r", 0f, 1f)))
        val kept = vehicles.save(Vehicle(0, 2, "Kept", "02"), listOf(range("r", 0f, 1f)))
        val goneRead = saveRead(gone, 1f, 2f)
        val keptRead = saveRead(kept, 3f)
        // These pass the read and vehicle ids into the request, so deleting the vehicle must
        // remove this request too.
        requests.save(SendRequest(0, 1, goneRead, gone, 5, SendRequest.Status.Waiting))
        requests.save(SendRequest(0, 1, keptRead, kept, 5, SendRequest.Status.Waiting))

        vehicles.deleteById(gone)

        assertNull(vehicles.getById(gone))
        assertTrue(ranges.getByVehicleId(gone).isEmpty())
        assertNull(results.getById(goneRead))
        assertTrue(points.getByResultId(goneRead).isEmpty())
        assertEquals(listOf(kept), requests.getByStatus(SendRequest.Status.Waiting).map { it.vehicleId })
        assertEquals(1, ranges.getByVehicleId(kept).size)
        assertEquals(listOf(3f), points.getByResultId(keptRead).map { it.value })
    }

    /**
     * On a fresh database the two receivers get ids 1 and 2 in the order they are saved. Each
     * comes back as its own subtype with every field. The null paths stay null and the CA file
     * keeps its path.
     */
    @Test
    fun reportReceiversOfBothKindsAreSavedAndReadBack() = runBlocking {
        receivers.save(ReportReceiver.Email(0, "fleet@example.org"))
        receivers.save(
            ReportReceiver.Http(
                0, useRouterAsEndpoint = true, ssl = true, ca = File("/certs/ca.pem"), host = "127.0.0.1", port = 8443,
                calibrationUrlPath = "/cal", accelerometerUrlPath = "/acc", gateUrlPath = null,
                batteryUrlPath = "/bat", thermometerUrlPath = null
            )
        )

        val email = receivers.getById(1) as ReportReceiver.Email
        assertEquals("fleet@example.org", email.email)
        val http = receivers.getById(2) as ReportReceiver.Http
        assertEquals(listOf(true, true, "/certs/ca.pem", "127.0.0.1", 8443), listOf(http.useRouterAsEndpoint, http.ssl, http.ca?.path, http.host, http.port))
        assertEquals(listOf("/cal", "/acc", null, "/bat", null), listOf(http.calibrationUrlPath, http.accelerometerUrlPath, http.gateUrlPath, http.batteryUrlPath, http.thermometerUrlPath))
        // An id that was never saved gives null, not an exception.
        assertNull(receivers.getById(3))

        receivers.deleteById(1)
        assertNull(receivers.getById(1))
    }

    @Test
    fun readResultIsSavedWithItsPointsAndFoundById() = runBlocking {
        val vehicle = vehicles.save(Vehicle(0, 1, "V", "01"), emptyList())
        val first = saveRead(vehicle, 1.5f)
        val id = saveRead(vehicle, 4f, 5f, 6f)

        val read = results.getById(id)!!
        // saveRead gave the read date 1000 and success true.
        assertEquals(listOf(vehicle, 1000L, true), listOf(read.vehicleId, read.date, read.success))
        val saved = points.getByResultId(id)
        assertEquals(listOf(4f, 5f, 6f), saved.map { it.value })
        // The points were saved with result id 0 and come back with the read's id.
        assertTrue(saved.all { it.resultId == id })
        // All reads come back in the order they were saved.
        assertEquals(listOf(first, id), results.getAll().map { it.id })
        // The last point is the latest of the last read.
        val last = points.getLastPointByVehicleId(vehicle)!!
        assertEquals(id to 6f, last.resultId to last.value)
        // Both lookups return null when nothing matches.
        assertNull(points.getLastPointByVehicleId(vehicle + 1))
        assertNull(results.getById(id + 1))
    }

    /**
     * Requests come back by status in the order they were saved. Saving one again with its id
     * changes its status in place and adds no new row.
     */
    @Test
    fun sendRequestsAreFoundByStatus() = runBlocking {
        requests.save(SendRequest(0, 1, 1, 1, 10, SendRequest.Status.Waiting))
        requests.save(SendRequest(0, 2, 1, 1, 11, SendRequest.Status.Sent))
        requests.save(SendRequest(0, 3, 1, 1, 12, SendRequest.Status.Waiting))

        assertEquals(listOf(1L, 3L), requests.getByStatus(SendRequest.Status.Waiting).map { it.receiverId })
        assertEquals(listOf(2L), requests.getByStatus(SendRequest.Status.Sent).map { it.receiverId })

        val marked = requests.getById(1)!!.copy(status = SendRequest.Status.Sent)
        requests.save(marked)
        assertEquals(listOf(3L), requests.getByStatus(SendRequest.Status.Waiting).map { it.receiverId })
        assertNull(requests.getById(9))
    }
}
