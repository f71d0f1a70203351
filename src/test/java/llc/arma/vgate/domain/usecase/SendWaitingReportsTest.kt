/*
 * Sends reports with SendWaitingReports through its real repositories and real transports. A
 * GreenMail SMTP server stands on port 3025 and a MockWebServer takes the HTTP posts. queue stores
 * one vehicle with two overlapping ranges, one read, one receiver and one waiting request, and
 * returns the request's id for send to act on. The tests then inspect what the servers received
 * and the request's status. runWorker wires the same send into SendRequestWorker through a test
 * WorkManager, so the retry and success paths of the worker can be driven as well.
 */
package llc.arma.vgate.domain.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import jakarta.mail.internet.MimeMultipart
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.app.framework.SendRequestWorker
import llc.arma.vgate.app.framework.SendRequestWorker_AssistedFactory_Impl
import llc.arma.vgate.app.framework.SendRequestWorker_Factory
import llc.arma.vgate.data.repository.EmailRepositoryImpl
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Report sending through SendWaitingReports on the real repositories, with SMTP and HTTP servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class SendWaitingReportsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val repos = TestRepositories(app)
    /**
     * The same summary instance is passed into send and is called directly by the summary test.
     */
    private val summary = GetReadResultSummary(repos.results, repos.points, repos.ranges)
    private val send = SendWaitingReports(
        app, summary, repos.ranges, repos.vehicles, repos.requests, repos.results,
        EmailRepositoryImpl(app), GetReportReceiverById(repos.receivers), repos.points
    )
    // The SMTP server that res/values/mail.xml names.
    private val mail = GreenMail(ServerSetup(3025, "127.0.0.1", "smtp")).apply { setUser("vgate@localhost", "vgate", "vgate") }
    /**
     * Each test that uses it enqueues its responses and then calls start.
     */
    private val http = MockWebServer()

    @After
    fun stop() {
        // Stops both servers and closes the database after every test.
        mail.stop()
        http.shutdown()
        repos.db.close()
    }

    private fun range(name: String, start: Float, end: Float) = VibrationRange(0, 0, name, start, end)

    /** A vehicle with ranges A (0..10) and B (5..20), a read of [values] 10 s apart, one receiver and its waiting request. */
    private suspend fun queue(receiver: ReportReceiver, vararg values: Float): Long {
        val vehicle = repos.vehicles.save(Vehicle(0, 1, "Truck", "aa:bb:cc:dd:ee:01"), listOf(range("A", 0f, 10f), range("B", 5f, 20f)))
        val read = repos.results.save(
            ReadResult(0, vehicle, 1_700_000_000_000, true),
            values.mapIndexed { i, v -> ReadResultPoint(0, vehicle, 0, 1_700_000_000_000 + i * 10_000L, v) }
        )
        // Each branch hands the receiver to save with its concrete subtype.
        when (receiver) {
            is ReportReceiver.Email -> repos.receivers.save(receiver)
            is ReportReceiver.Http -> repos.receivers.save(receiver)
        }
        // Receiver id 1 is the receiver just saved, the first one on a fresh database.
        repos.requests.save(SendRequest(0, 1, read, vehicle, 5, SendRequest.Status.Waiting))
        // The only waiting request is the one just saved, so single() returns its id.
        return repos.requests.getByStatus(SendRequest.Status.Waiting).single().id
    }

    /**
     * A plain HTTP receiver on the mock server's port. Only the accelerometer path is set, so the
     * posts are expected only on that path.
     */
    private fun httpReceiver() = ReportReceiver.Http(
        0, useRouterAsEndpoint = false, ssl = false, ca = null, host = "127.0.0.1", port = http.port,
        calibrationUrlPath = null, accelerometerUrlPath = "/acc", gateUrlPath = null, batteryUrlPath = null, thermometerUrlPath = null
    )

    private suspend fun status(id: Long) = repos.requests.getById(id)!!.status

    /**
     * The values 1, 7, 7, 15, 1 fall in A, A and B, A and B, B, then A. The two 7s join into one
     * timeline row, so the timeline has four rows. The summary gives each range set one row, and
     * the A and B row lasts 20 s, from the point at 10 s until the point at 30 s.
     */
    @Test
    fun emailReportArrivesWithTheWorkbookAndTheRequestIsSent() = runBlocking {
        mail.start()
        val id = queue(ReportReceiver.Email(0, "fleet@example.org"), 1f, 7f, 7f, 15f, 1f)

        assertTrue(send(id).isSuccess)

        val message = mail.receivedMessages.single()
        assertEquals("fleet@example.org", message.allRecipients.single().toString())
        assertTrue(message.subject.contains("Truck"))
        // Body part 1 of the multipart message is the attachment; the tests never look at part 0.
        val attachment = (message.content as MimeMultipart).getBodyPart(1)
        assertEquals("Report.xlsx", attachment.fileName)
        XSSFWorkbook(attachment.inputStream).use { book ->
            val tables = book.getSheetAt(0)
            // The timeline: A, A+B, B, A; the summary beside it: A, A+B, B.
            assertEquals(listOf("A", "A, B", "B", "A"), (2..5).map { tables.getRow(it).getCell(3).stringCellValue })
            assertEquals(listOf("A", "A, B", "B"), (2..4).map { tables.getRow(it).getCell(5).stringCellValue })
            assertEquals("0ч. 0м. 20с.", tables.getRow(3).getCell(6).stringCellValue)
            val raw = book.getSheetAt(1)
            assertEquals(listOf("1.0", "7.0", "7.0", "15.0", "1.0"), (2..6).map { raw.getRow(it).getCell(1).stringCellValue })
            // Row 3 of the raw sheet holds the second value, 7, which lies in both ranges.
            assertEquals("A, B", raw.getRow(3).getCell(2).stringCellValue)
        }
        assertEquals(SendRequest.Status.Sent, status(id))
    }

    @Test
    fun httpReportIsPostedAsJsonChunksAndTheRequestIsSent() = runTest {
        repeat(2) { http.enqueue(MockResponse().setResponseCode(200)) }
        http.start()
        val id = queue(httpReceiver(), *FloatArray(501) { it % 20f })

        assertTrue(send(id).isSuccess)

        val first = http.takeRequest()
        assertEquals("/acc", first.path)
        val chunk = JSONArray(first.body.readUtf8())
        assertEquals(500, chunk.length())
        // Point 1 has value 1, time start + 10 000 and a duration of 10 000 up to the next point.
        // Its bleId is the vehicle's serial with the colons removed and in upper case.
        val point = chunk.getJSONObject(1)
        assertEquals("AABBCCDDEE01", point.getString("bleId"))
        assertEquals(10_000L, point.getLong("durationMillis"))
        assertEquals(1_700_000_010_000L, point.getLong("timeMillis"))
        assertEquals(1.0, point.getDouble("vibration"), 0.0)
        assertEquals(1, JSONArray(http.takeRequest().body.readUtf8()).length())
        assertEquals(SendRequest.Status.Sent, status(id))
    }

    @Test
    fun aFailedHttpAnswerLeavesTheRequestWaiting() = runTest {
        // One 500 answer must make send fail and leave the request Waiting.
        http.enqueue(MockResponse().setResponseCode(500).setBody("{\"message\":\"down\"}"))
        http.start()
        val id = queue(httpReceiver(), 1f, 2f)

        assertFalse(send(id).isSuccess)
        assertEquals(SendRequest.Status.Waiting, status(id))
    }

    /**
     * The server's certificate is signed by a CA made in the test. A receiver without a CA file
     * must fail and stay Waiting. The same receiver saved again with that CA's file must then
     * succeed, using the one enqueued answer.
     */
    @Test
    fun anHttpsReceiverIsTrustedOnlyThroughItsCa() = runTest {
        val ca = HeldCertificate.Builder().certificateAuthority(0).build()
        val server = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").signedBy(ca).build()
        http.useHttps(HandshakeCertificates.Builder().heldCertificate(server, ca.certificate).build().sslSocketFactory(), false)
        http.enqueue(MockResponse().setResponseCode(200))
        http.start()
        val caFile = File(app.cacheDir, "ca.pem").apply { writeText(ca.certificatePem()) }
        val id = queue(ReportReceiver.Http(0, false, true, null, "127.0.0.1", http.port, null, "/acc", null, null, null), 1f, 2f)

        assertFalse(send(id).isSuccess)
        assertEquals(SendRequest.Status.Waiting, status(id))

        // The same receiver with the CA file that signed the server's certificate.
        val receiverId = repos.requests.getById(id)!!.receiverId
        // Saving with the request's receiver id replaces that receiver's row instead of adding a
        // new one.
        repos.receivers.save(ReportReceiver.Http(receiverId, false, true, caFile, "127.0.0.1", http.port, null, "/acc", null, null, null))
        assertTrue(send(id).isSuccess)
        assertEquals("/acc", http.takeRequest().path)
    }

    /**
     * Dates run 0, 10 000 and so on up to 50 000 ms. Equal range sets next to each other join, so
     * the two 7s make one A and B row from 10 000 to 30 000. The last value, 25, lies in no range
     * and gets a zero-length row at 50 000. In the summary, A adds its two 10 s runs to 20 000,
     * and the empty set gets 0.
     */
    @Test
    fun summaryJoinsRunsOfEqualRangesAcrossTheirBorders() = runBlocking {
        val id = queue(ReportReceiver.Email(0, "x@example.org"), 1f, 7f, 7f, 15f, 1f, 25f)
        val stat = summary(repos.requests.getById(id)!!.readResultId)!!

        val start = 1_700_000_000_000
        assertEquals(
            listOf(
                listOf("A") to (0L..10_000L), listOf("A", "B") to (10_000L..30_000L),
                listOf("B") to (30_000L..40_000L), listOf("A") to (40_000L..50_000L), emptyList<String>() to (50_000L..50_000L)
            ),
            stat.timeline.map { p -> p.ranges.map { it.name } to (p.timeInterval.first - start..p.timeInterval.last - start) }
        )
        assertEquals(
            listOf(listOf("A") to 20_000L, listOf("A", "B") to 20_000L, listOf("B") to 10_000L, emptyList<String>() to 0L),
            stat.summary.map { p -> p.ranges.map { it.name } to p.duration }
        )
    }

    /**
     * The test WorkManager runs work on a SynchronousExecutor. Its factory builds
     * SendRequestWorker with a provider that returns this test's send. The loop polls every 50 ms,
     * idling the main looper each time, until the work has run at least once and is no longer
     * running. It throws after 20 s.
     */
    private fun runWorker(): WorkInfo {
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: android.content.Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                SendRequestWorker_AssistedFactory_Impl.create(SendRequestWorker_Factory.create { send }).get().create(appContext, workerParameters)
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build()
        )
        val request = OneTimeWorkRequestBuilder<SendRequestWorker>().build()
        val work = WorkManager.getInstance(app)
        work.enqueue(request).result.get()
        var info = work.getWorkInfoById(request.id).get()!!
        val until = System.currentTimeMillis() + 20_000
        // runAttemptCount == 0 keeps polling while the work is still enqueued and has not yet
        // started.
        while (info.runAttemptCount == 0 || info.state == WorkInfo.State.RUNNING) {
            check(System.currentTimeMillis() < until) { "the worker did not finish: $info" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            info = work.getWorkInfoById(request.id).get()!!
        }
        return info
    }

    @Test
    fun workerSendsAllWaitingRequestsOrAsksForARetry() {
        val id = runBlocking { queue(ReportReceiver.Email(0, "fleet@example.org"), 1f, 7f) }

        // No mail server yet: the send fails and the worker asks to be run again.
        val failed = runWorker()
        // ENQUEUED after a run means the worker asked for a retry, not that it failed for good.
        assertEquals(WorkInfo.State.ENQUEUED, failed.state)
        assertEquals(SendRequest.Status.Waiting, runBlocking { status(id) })

        mail.start()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Marks the delay before the retry as met so the test driver runs the work again without
        // waiting.
        driver.setInitialDelayMet(failed.id)
        var info = failed
        val until = System.currentTimeMillis() + 20_000
        while (info.state != WorkInfo.State.SUCCEEDED) {
            check(System.currentTimeMillis() < until) { "the worker did not succeed: $info" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            info = WorkManager.getInstance(app).getWorkInfoById(failed.id).get()!!
        }
        // Exactly one message: the first attempt had no mail server and so sent nothing.
        assertEquals(1, mail.receivedMessages.size)
        assertEquals(SendRequest.Status.Sent, runBlocking { status(id) })
    }
}
