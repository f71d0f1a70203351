package llc.arma.vgate.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import llc.arma.common.sim.ArmaSensors
import llc.arma.common.sim.SimulatedSensor
import llc.arma.vgate.app.AppHarness.texts
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn test -Dtest=Start`): launches MainActivity through the real App
 * with the permissions granted, Bluetooth on and a simulated sensor in reach, prints the texts on screen and saves a screenshot
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // A simulated ArmA sensor within reach, as the app would find on a vehicle.
        ArmaSensors.install(SimulatedSensor("C4:7E:00:00:00:01"))
        AppHarness.start().use { scenario ->
            compose.waitForIdle()
            println("On screen:")
            compose.texts().forEach { println("  $it") }
            val file = File("target/start.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: ${file.absolutePath}")
        }
        ArmaSensors.clear()
    }
}
