import app.bindPlayerService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.meldavik.bellefen.feature.splash.SplashActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.BackendServer
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README): `mvn -q test -Dtest=StartProgram -Dstart=1` starts the local
 * backend, runs BelleFenApp (the manifest's Application) and the launcher activity in Robolectric,
 * and draws the screen to target/start.png. Skipped in the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        assumeTrue(System.getProperty("start") != null)
        val server = startServer()
        bindPlayerService(RuntimeEnvironment.getApplication())
        try {
            // A new user: the splash goes on to the main screen, whose check opens onboarding.
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            startNext()
            val onboarding = startNext()
            shadowOf(Looper.getMainLooper()).idle()
            draw(onboarding.window.decorView, File("target/start.png"))
        } finally {
            server.stop()
        }
    }

    // Starts the next activity that the app asked for.
    private fun startNext(): android.app.Activity {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
                return Robolectric.buildActivity(cls, intent).setup().get()
            }
            check(System.currentTimeMillis() < end) { "nothing started" }
            Thread.sleep(50)
        }
    }

    // Another test run on this machine may hold the port for a while: wait for it.
    private fun startServer(): BackendServer {
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return BackendServer.start(BackendServer.DEFAULT_PORT)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
    }

    private fun draw(view: View, file: File) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote " + file.absolutePath)
    }
}
