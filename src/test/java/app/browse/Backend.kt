package app.browse

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.AccountManager
import app.bindPlayerService
import app.async.NetworkReachability
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts the local backend on 8089, waiting while another test run on this machine holds the port.
 * The new backend knows no account yet: the token an earlier test saved is dropped, so that no
 * customer refresh answers 401 before the test signs in.
 */
fun startBackend(): BackendServer {
    NetworkTokenManager.clearSession()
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

/**
 * Signs [account] in and opens the main screen as the splash does, with the player service bound
 * (unless the test bound its own); returns it once its Home tab lists the album categories and
 * the app has the customer of a paid account.
 */
fun BackendServer.openMain(account: Account, playerBound: Boolean = false): MainActivity {
    if (!playerBound) bindPlayerService(RuntimeEnvironment.getApplication())
    signIn(account)
    NetworkReachability.markReachable()
    NetworkClient.httpClient.cache?.evictAll()
    AccountManager.customerState.onNext(NetworkCustomer())
    AccountManager.purchasedProductsState.onNext(PurchasedProductResponseModel())
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("prompt_migration_key", false)).setup().get()
    waitFor("the categories") { main.homePage.findViewById<RecyclerView>(R.id.recyclerViewCategories)?.adapter?.itemCount ?: 0 > 1 }
    if (account.paid) waitFor("the subscriber") { AccountManager.isVerified }
    return main
}

/** The page on top of the Home tab, and its view. */
val MainActivity.homeTop: Fragment
    get() = supportFragmentManager.findFragmentByTag("TAG_HOME_FRAGMENT")!!.childFragmentManager.fragments.last { it.view != null }
val MainActivity.homePage: View get() = homeTop.requireView()

/** Taps the Home tab's category rows named, in turn, each once its page lists it; returns the list on top. */
fun MainActivity.tapCategories(vararg names: String): RecyclerView {
    for (name in names) {
        val list = homePage.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor(name) { list.rows().any { (it as? TextView)?.text == name } }
        list.rows().first { (it as? TextView)?.text == name }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    return homePage.findViewById(R.id.recyclerViewProducts) ?: homePage.findViewById(R.id.recyclerViewCategories)!!
}

/** The row of [list] whose album or track title is [title]. */
fun row(list: RecyclerView, title: String): View =
    list.rows().first { (it.findViewById<TextView>(R.id.tvAlbumName) ?: it.findViewById(R.id.product_name))?.text.toString() == title }

/** Taps [row] of the list as a finger does (down and up near its left edge), as a group row's expand needs. */
fun RecyclerView.tap(row: View) {
    val time = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, row.top + 10f, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200f, row.top + 10f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
