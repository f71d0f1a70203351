/*
 * Drives the send queue through the running app under Robolectric. Each test seeds a vehicle, a
 * read of it and a receiver through its own TestRepositories, starts the app with AppHarness and
 * works Home and the queue screen through Compose. A GreenMail SMTP server and a MockWebServer
 * receive what the app sends. Tests start them only when delivery should succeed, so before that
 * the app's sends fail. until() moves the main looper, Compose and background threads forward
 * together, and reads the state of the unique "Upload" work from WorkManager. stop() closes both
 * servers and the database after every test.
 */
package llc.arma.vgate.app

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import jakarta.mail.internet.MimeMultipart
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import llc.arma.vgate.TestRepositories
import llc.arma.vgate.app.AppHarness.texts
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.SendRequestRepository
import llc.arma.vgate.domain.usecase.GetWaitingReportsFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Other checkouts' tests may mail to the same port: ours are told apart by this address. */
private const val TO = "queue@example.org"

/** The send queue, sending one request now, and the background upload, from Home on the running app. */
@RunWith(RobolectricTestRunner::class)
class SendQueueTest {
    /**
     * An empty rule, because AppHarness.start launches the activity itself; the rule only gives
     * access to its Compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A separate database handle: seeding through it works only before AppHarness.start, since the
     * running app's flows do not see its later writes (see appRequests).
     */
    private val repos = TestRepositories(AppHarness.app)
    /**
     * Created stopped: tests that expect a mail call start(), and the others leave it down so that
     * sending by mail fails.
     */
    private val mail = GreenMail(ServerSetup(3025, "127.0.0.1", "smtp")).apply { setUser("vgate@localhost", "vgate", "vgate") }
    /**
     * Started only by the HTTP test, after its dispatcher is set.
     */
    private val http = MockWebServer()

    /**
     * Runs after each test; the servers are stopped here whether or not that test started them.
     */
    @After
    fun stop() {
        mail.stop()
        http.shutdown()
        repos.db.close()
    }

    /** Saves a vehicle "Truck", a read of it and [receiver]; returns a waiting request for them, not yet saved. */
    private fun seed(receiver: ReportReceiver): SendRequest = runBlocking {
        // save returns the new vehicle's id, which the read, its points and the request refer to;
        // its one range spans 0 to 10.
        val vehicle = repos.vehicles.save(Vehicle(0, 1, "Truck", "aa:bb:cc:dd:ee:01"), listOf(VibrationRange(0, 0, "A", 0f, 10f)))
        // Two points 10 s apart, at 1_700_000_000_000 and 1_700_000_010_000 ms, with values 1 and
        // 7.
        val points = listOf(1f, 7f).mapIndexed { i, v -> ReadResultPoint(0, vehicle, 0, 1_700_000_000_000 + i * 10_000L, v) }
        val read = repos.results.save(ReadResult(0, vehicle, 1_700_000_000_000, true), points)
        // Each branch passes the receiver with its type narrowed to Email or Http.
        when (receiver) {
            is ReportReceiver.Email -> repos.receivers.save(receiver)
            is ReportReceiver.Http -> repos.receivers.save(receiver)
        }
        // Id 0 leaves the id to the repository. status() reads request 1, which works because
        // every test saves exactly one request.
        SendRequest(0, 1, read, vehicle, 5, SendRequest.Status.Waiting)
    }

    /**
     * Must run before AppHarness.start, for the reason given at repos.
     */
    private fun queue(receiver: ReportReceiver) = runBlocking { repos.requests.save(seed(receiver)) }

    /**
     * The !! throws if request 1 was never saved.
     */
    private fun status() = runBlocking { repos.requests.getById(1)!!.status }

    /**
     * Keeps only mails to TO; single() throws on a message with more than one recipient.
     */
    private fun mails() = mail.receivedMessages.filter { it.allRecipients.single().toString() == TO }

    /**
     * get() blocks until WorkManager answers, and returns every WorkInfo of the unique work named
     * "Upload".
     */
    private fun upload() = WorkManager.getInstance(AppHarness.app).getWorkInfosForUniqueWork("Upload").get()

    /** Runs the app (its main looper, a second of its clock at a time, and its threads) until [check] holds. */
    private fun until(what: String, check: () -> Boolean) {
        // A 30 s budget in wall-clock time, not Robolectric's clock.
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            // The failure message lists the texts on screen and the upload's WorkInfos, to show
            // where the app stopped.
            if (System.currentTimeMillis() > end) throw AssertionError("$what; on screen: ${compose.texts()}; upload: ${upload()}")
            // Advancing the main looper's clock by a second lets delayed main-thread tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.waitForIdle()
            // Gives the app's background threads real time to progress between turns.
            Thread.sleep(50)
        }
    }

    /**
     * Matches a whole on-screen text, not a substring.
     */
    private fun shown(text: String) = until("\"$text\" is shown") { compose.texts().contains(text) }

    /** Waits until the upload that MainActivity started has run and, failing, waits for its retry. */
    private fun uploadFailed() = until("the upload failed") { upload().any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 } }

    /**
     * The queue screen counts as open once its "Синхронизация" text appears.
     */
    private fun openQueue() {
        compose.onNodeWithText("Очередь отправки").performClick()
        shown("Синхронизация")
    }

    @Test
    fun theQueueListsAWaitingRequestWithItsVehicleAndTheUploadState() {
        // The mail server stays stopped, so the upload started at launch fails.
        queue(ReportReceiver.Email(0, TO))
        AppHarness.start().use {
            openQueue()
            // No mail server: the upload failed and waits for its retry.
            shown("Статус: Ожидание сети")
            shown("Truck")
            shown("Статус: Ожидание")
            // A waiting request offers the play button.
            compose.onNodeWithContentDescription("play").assertExists()
        }
    }

    @Test
    fun sendNowMailsTheReportAndTheQueueShowsItSent() {
        queue(ReportReceiver.Email(0, TO))
        AppHarness.start().use {
            // The background attempt fails before the mail server starts, so the one mail expected
            // below comes from the play button.
            uploadFailed()
            openQueue()
            mail.start()
            compose.onNodeWithContentDescription("play").performClick()
            shown("Успешно")
            val message = mails().single()
            // The second body part of the multipart mail carries the report attachment.
            assertEquals("Report.xlsx", (message.content as MimeMultipart).getBodyPart(1).fileName)
            // The unmerged tree is searched because this text sits inside a merged clickable node.
            compose.onNodeWithText("выйти", useUnmergedTree = true).performClick()
            shown("Статус: Отправлен")
            // Once the request is Sent, its play button is gone.
            compose.onNodeWithContentDescription("play").assertDoesNotExist()
            assertEquals(SendRequest.Status.Sent, status())
        }
    }

    @Test
    fun aRequestWhoseVehicleIsGoneIsLeftOutOfTheQueue() {
        // Vehicle id 99 belongs to no saved vehicle, so the queue leaves the request out and shows
        // its empty list.
        runBlocking { repos.requests.save(seed(ReportReceiver.Email(0, TO)).copy(vehicleId = 99)) }
        AppHarness.start().use {
            compose.onNodeWithText("Очередь отправки").performClick()
            shown("Список пуст")
        }
    }

    @Test
    fun aFailingHttpReceiverShowsTheErrorAndRetrySendsAfterItRecovers() {
        // False until the test flips it; it switches the server's answers from 500 to 200.
        val up = AtomicBoolean()
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(if (up.get()) 200 else 500)
        }
        http.start()
        // Plain HTTP to the mock server, with only the accelerometer path "/acc" set; the argument
        // order matches CONFIG's Http fields.
        queue(ReportReceiver.Http(0, false, false, null, "127.0.0.1", http.port, null, "/acc", null, null, null))
        AppHarness.start().use {
            openQueue()
            compose.onNodeWithContentDescription("play").performClick()
            shown("Во время отправки данных произошла ошибка")
            compose.onNodeWithText("Посмотреть ошибку", useUnmergedTree = true).performClick()
            // The error view shows a stack trace whose text names SendWaitingReports.
            until("the trace is shown") { compose.texts().any { it.startsWith("java.lang.Throwable") && it.contains("SendWaitingReports") } }
            compose.onNodeWithText("Закрыть", useUnmergedTree = true).performClick()
            // A failed send leaves the request Waiting.
            assertEquals(SendRequest.Status.Waiting, status())

            up.set(true)
            // Retry succeeds now that the server answers 200.
            compose.onNodeWithText("Повторить отправку", useUnmergedTree = true).performClick()
            shown("Успешно")
            assertEquals(SendRequest.Status.Sent, status())
        }
    }

    @Test
    fun aRequestQueuedWhileTheAppRunsIsSentInTheBackground() {
        // Started before the app, so background sends can reach it.
        mail.start()
        // Built but not saved yet, so that the request arrives only after the first upload has
        // finished.
        val request = seed(ReportReceiver.Email(0, TO))
        AppHarness.start().use { scenario ->
            until("the first upload is done") { upload().let { it.isNotEmpty() && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } } }
            // Queued through the app's own repository: the one that MainActivity's flows watch.
            runBlocking { scenario.appRequests().save(request) }
            until("the mail arrives") { mails().size == 1 }
            until("the request is Sent") { status() == SendRequest.Status.Sent }
            openQueue()
            // "Завершено" is the upload's state, "Отправлен" the request's.
            shown("Статус: Завершено")
            shown("Статус: Отправлен")
        }
    }

    @Test
    fun anActivityThatIsGoneStartsNoMoreUploads() {
        val request = seed(ReportReceiver.Email(0, TO))
        AppHarness.start().use { scenario ->
            until("the first upload is done") { upload().let { it.isNotEmpty() && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } } }
            // The ids of the works that ran so far; any new upload would add an id.
            val first = upload().map { it.id }
            // Fetched before the destroy, because onActivity cannot reach a destroyed activity.
            val requests = scenario.appRequests()
            scenario.moveToState(Lifecycle.State.DESTROYED)
            runBlocking { requests.save(request) }
            // Ten turns of one looper second plus 100 ms of real time, so that an upload, if one
            // were enqueued, would show up.
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100) }
            assertEquals(first, upload().map { it.id })
        }
    }

    /** TestRepositories opens a second Room instance, whose writes the app's flows do not see. */
    private fun ActivityScenario<MainActivity>.appRequests(): SendRequestRepository {
        // Set inside onActivity, which runs on the test thread under Robolectric before the return
        // below reads it.
        var useCase: GetWaitingReportsFlow? = null
        onActivity { useCase = it.getWaitingReportsFlow }
        // Reads the private sendRequestRepository field by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        return GetWaitingReportsFlow::class.java.getDeclaredField("sendRequestRepository").run { isAccessible = true; get(useCase) } as SendRequestRepository
    }
}
