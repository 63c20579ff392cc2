/*
 * Runs the email and password sign-in screen. onCreate attaches field checks, ties the login
 * button's enabled state to both fields through ViewEnabledTarget, styles the sign-up text as a
 * link and logs the screen. A login click reads both fields, records an attempt and hands a
 * LoginApi call, with NetworkCustomer as the result class, to the presenter. A result with request
 * code 123 finishes the screen half a second later, whether it was OK or cancelled.
 */
package com.meldavik.bellefen.feature.onboarding.signin

import app.analytics.AnalyticsDispatcher
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.feature.onboarding.forgotpassword.ForgotPasswordActivity
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity
import app.playback.events.AuthEvent
import app.playback.events.ScreenName
import extensions.stringValue
import kotlinx.android.synthetic.main.activity_sign_in.*
import link.TextLink
import onboarding.signin.SignInPresenter
import app.algolia.NetworkClient
import textview.applyLink
import validation.EmailCheckListener
import validation.PasswordCheckListener
import app.view2.ViewEnabledTarget

class SignInActivity : BaseActivity<SignInActivity, SignInPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_sign_in

    override fun createPresenter(): SignInPresenter {
        return SignInPresenter()
    }

    @OnClick
    fun onForgotPasswordClick() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        startActivity(intent)
    }

    @OnClick
    fun onLoginClick() {
        val signInPresenter = presenter as SignInPresenter
        val email = editTextEmail.stringValue()
        val password = editTextPassword.stringValue()
        // Logged before the call is sent, so an attempt is counted even when the request then
        // fails.
        AnalyticsDispatcher.trackShare(AuthEvent.Attempted)
        // The service is created anew on every click; the presenter runs the call and is given
        // NetworkCustomer as the class for the result.
        signInPresenter.executeCall(
                NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(email, password)),
                NetworkCustomer::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buttonLogin.setOnClickListener { onLoginClick() }
        buttonForgotPassword.setOnClickListener { onForgotPasswordClick() }
        // Each field gets its own listener instance bound to that same field.
        editTextEmail.setCheckListener(EmailCheckListener(editTextEmail))
        editTextPassword.setCheckListener(PasswordCheckListener(editTextPassword))
        // The target is created for its effect on the button and fields; the instance is not kept
        ViewEnabledTarget(buttonLogin, listOf(editTextEmail, editTextPassword))

        // The sign-up text is drawn as a bold, black, non-underlined link; the click itself is set
        // on the whole button below.
        val signUpLink = TextLink(getString(R.string.landing_sign_up_regex))
        signUpLink.bold = true
        signUpLink.textColor = Color.BLACK
        signUpLink.highlightedTextColor = Color.BLACK
        signUpLink.underlined = false
        buttonSignUp.applyLink(signUpLink)
        buttonSignUp.setOnClickListener { startActivity(Intent(this, SignUpActivity::class.java)) }
        // Runs on every onCreate, so a recreated activity logs the screen and the Initiated event
        // again.
        AnalyticsDispatcher.logScreen(ScreenName.Login, null)
        AnalyticsDispatcher.trackShare(AuthEvent.Initiated)
    }

    /**
     * Only request code 123 is handled here; any other code, or another result for 123, goes to
     * the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Posted to the main looper so finish() runs 500 ms later rather than inside
            // onActivityResult.
            Handler(Looper.getMainLooper()).postDelayed({ onSmartLockSuccess() }, 500L)
        } else if (requestCode == 123 && resultCode == Activity.RESULT_CANCELED) {
            Handler(Looper.getMainLooper()).postDelayed({ onSmartLockCanceled() }, 500L)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Finishing returns the user to whichever screen started sign-in.
     */
    private fun onSmartLockSuccess() {
        finish()
    }

    /**
     * A cancelled result also just closes the screen, the same as success.
     */
    private fun onSmartLockCanceled() {
        finish()
    }

    companion object {

        const val DEFAULT_FLAG2 = 0
    }

}
