package app.browse

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkTokenManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL

/** Starts the local backend on 8089, waiting while another test run on this machine holds the port. */
fun startBackend(): BackendServer {
    repeat(600) {
        try {
            return BackendServer.start(8089)
        } catch (e: BindException) {
            Thread.sleep(500)
        }
    }
    return BackendServer.start(8089)
}

/** Answers come on other threads and post to the main looper: idles it until [condition] holds, failing after 15 s. */
fun waitFor(what: String = "the condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Waits for the next activity that the app starts, and returns its intent. */
fun waitForStarted(): Intent {
    var next: Intent? = null
    waitFor("an activity to start") { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
    return next!!
}

/** Lays the list out on a tall screen and returns its rows. */
fun RecyclerView.rows(height: Int = 4000): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, height)
    return (0 until childCount).map { getChildAt(it) }
}

/** Registers [account] and signs the app in as it (its email is its token). */
fun BackendServer.signIn(account: Account): Account {
    accounts[account.email] = account
    tokens[account.email] = account
    NetworkTokenManager.saveToken(account.email)
    return account
}

/** Calls the local backend's REST API as [account] (see [signIn]) and returns the answer's body. */
fun rest(account: Account, method: String, path: String, body: String? = null): String {
    val c = URL("http://127.0.0.1:8089/light/V1/$path").openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("X-Access-Token", account.email)
    c.setRequestProperty("Content-Type", "application/json")
    if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
    return c.inputStream.bufferedReader().readText()
}
