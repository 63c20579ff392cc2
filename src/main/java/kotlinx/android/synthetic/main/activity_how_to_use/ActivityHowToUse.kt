/*
 * Finds the activity's WebView by id; a missing view throws.
 */
package kotlinx.android.synthetic.main.activity_how_to_use

import android.app.Activity
import android.webkit.WebView
import com.meldavik.bellefen.R

val Activity.webview: WebView get() = findViewById<WebView>(R.id.webview)!!
