/*
 * Shows the how-to-use screen: on creation it logs the screen view, then configures the layout's
 * WebView and loads a page bundled in the app's assets.
 */
package com.meldavik.bellefen.feature.main.side.howtouse

import app.analytics.AnalyticsDispatcher
import android.os.Bundle
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R
import app.playback.events.ScreenName
import kotlinx.android.synthetic.main.activity_how_to_use.*
import app.ui.base.MvpView

class HowToUseWebActivity : BaseActivity<MvpView, HowToUseFragment>() {
    override fun getLayoutId(): Int = R.layout.activity_how_to_use

    override val titleResId: Int
        get() = R.string.how_to_use

    override fun createPresenter(): HowToUseFragment = HowToUseFragment()


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AnalyticsDispatcher.logScreen(ScreenName.HowToUse, null)
        // Settings are applied before loadUrl, so the page already has JavaScript and DOM storage
        // on when it loads.
        val websettings = webview.settings
        websettings.javaScriptEnabled = true
        websettings.javaScriptCanOpenWindowsAutomatically = false
        websettings.setSupportMultipleWindows(false)
        websettings.setSupportZoom(false)
        websettings.domStorageEnabled = true
        webview.loadUrl("file:///android_asset/how_to_use.html")
    }
}
