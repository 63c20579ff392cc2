/*
 * Shows the subscription web page in a WebView and leaves the screen when the page navigates to
 * certain URLs. The page comes from buildUrl, which adds the stored token as a JWT query parameter
 * to the site root. Navigation passes through shouldOverrideUrlLoading. Going back to the site
 * root opens MainActivity if the presenter's canContinue allows it, and otherwise closes this
 * screen. Any URL containing "success" refreshes the account before opening MainActivity. The
 * presenter is built from the KEY_FROM_SIGN_UP extra that start() sets.
 */
package com.meldavik.bellefen.feature.subscription

import app.async.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.BaseActivity
import com.meldavik.bellefen.feature.main.MainActivity
import app.mvp.AppHost
import com.meldavik.bellefen.R
import app.algolia.NetworkTokenManager
import subscription.SubscriptionPresenter

class SubscriptionActivity :
    BaseActivity<SubscriptionActivity, SubscriptionPresenter>() {

    /**
     * Clearing the task leaves MainActivity as the only activity, so pressing back there cannot
     * return to this screen.
     */
    fun openMainActivity() {
        val i = Intent(this, MainActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        i.putExtra("prompt_migration_key", false)
        startActivity(i)
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
    }

    override fun getLayoutId(): Int = R.layout.activity_subscription

    override fun createPresenter(): SubscriptionPresenter {
        return SubscriptionPresenter(intent.getBooleanExtra("KEY_FROM_SIGN_UP", false))
    }

    /**
     * Back first steps through the WebView's own history and leaves the screen only when that
     * history is empty.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.subscriptionWebView)!!.canGoBack()) {
            findViewById<WebView>(R.id.subscriptionWebView)!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<WebView>(R.id.subscriptionWebView)!!.webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.subscriptionWebView)!!.settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.subscriptionWebView)!!.settings.domStorageEnabled = true

        findViewById<WebView>(R.id.subscriptionWebView)!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loading indicator is shown only when the initial page starts, and
                // onPageFinished hides it after every page. buildUrl is computed again on each
                // page start, so the token is read each time.
                when (url) {
                    buildUrl() -> {
                        showLoading(false)
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            // Returning true stops the WebView from loading the URL itself. The site-root check is
            // an exact string match, so a URL that differs only by a trailing slash falls through
            // to the default handling. The success check matches the text anywhere in the URL,
            // ignoring case.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return when {
                    "${request?.url}" == BASE_URL -> {
                        if ((presenter as SubscriptionPresenter).canContinue()) {
                            openMainActivity()
                            true
                        } else {
                            finish()
                            true
                        }
                    }
                    "${request?.url}".contains(SUCCESS_PATH, ignoreCase = true) -> {
                        AccountManager.refreshIfNeeded()
                        openMainActivity()
                        true
                    }
                    else -> super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Older overload, called on platforms before API 24, which do not use the
            // WebResourceRequest version; it applies the same rules as the newer one.
            @Suppress("DEPRECATION", "OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return when {
                    url == BASE_URL -> {
                        if ((presenter as SubscriptionPresenter).canContinue()) {
                            openMainActivity()
                            true
                        } else {
                            finish()
                            true
                        }
                    }
                    "$url".contains(SUCCESS_PATH, ignoreCase = true) -> {
                        AccountManager.refreshIfNeeded()
                        openMainActivity()
                        true
                    }
                    else -> super.shouldOverrideUrlLoading(webView, url)
                }
            }
        }

        findViewById<WebView>(R.id.subscriptionWebView)!!.loadUrl(buildUrl())
    }

    companion object {
        // Site root: the API base URL without its version path
        private val BASE_URL get() = AppHost.instance.getString(R.string.server_url).replace("light/V1/", "")
        private val SUCCESS_PATH = "success"

        /**
         * For a server_url of X/light/V1/, this yields X/tuneappnow/android?JWT= followed by the
         * stored KEY_TOKEN value; BASE_URL is computed again on each access.
         */
        private fun buildUrl(): String {
            return BASE_URL + "tuneappnow/android?" + "JWT" + "=" +
                    NetworkTokenManager.getString("KEY_TOKEN")
        }

        fun start(context: Context, fromSignUp: Boolean) {
            val intent = Intent(context, SubscriptionActivity::class.java)
            intent.putExtra("KEY_FROM_SIGN_UP", fromSignUp)
            // When the screen is opened from sign-up, the new task replaces the existing back
            // stack.
            if (fromSignUp) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // The slide transition is applied only when the context is an Activity; any other
            // context starts with the default animation.
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
        }
    }
}
