/*
 * Lets a user request a password-reset email. The email field gets a format checker, and the send
 * button is passed to ViewEnabledTarget along with that field. Tapping send builds a request from
 * the typed address and hands the call to the presenter. The success button simply closes the
 * screen. Analytics for the screen are logged during onCreate.
 */
package com.meldavik.bellefen.feature.onboarding.forgotpassword

import app.analytics.AnalyticsDispatcher
import android.os.Bundle
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordRequestModel
import com.meldavik.bellefen.core.network.model.customer.ForgotPasswordResponseModel
import app.playback.events.AuthEvent
import app.playback.events.ScreenName
import extensions.getInputString
import app.forgotpassword.ForgotPasswordPresenter
import kotlinx.android.synthetic.main.activity_forgot_password.*
import app.algolia.NetworkClient
import validation.EmailCheckable
import app.view2.ViewEnabledTarget

class ForgotPasswordActivity : BaseActivity<ForgotPasswordActivity, ForgotPasswordPresenter>() {
    
    override fun createPresenter(): ForgotPasswordPresenter = ForgotPasswordPresenter()
    
    override fun getLayoutId(): Int = R.layout.activity_forgot_password
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both buttons are wired to the handlers below here, in addition to their @OnClick
        // annotations.
        buttonSendEmail.setOnClickListener { onSendEmailClick() }
        buttonSuccess.setOnClickListener { onSuccessClicked() }
    
        editTextEmail.setCheckListener(EmailCheckable(editTextEmail))
        
        // The email field is the only input in the list given to ViewEnabledTarget with the send
        // button.
        val inputColumns = listOf(editTextEmail)
        ViewEnabledTarget(buttonSendEmail, inputColumns)

        // Runs on every onCreate, so a recreated activity logs the screen and event again.
        AnalyticsDispatcher.run {
            logScreen(ScreenName.ForgotPassword, null)
            trackShare(AuthEvent.ForgotPassword)
        }
    }
    
    /**
     * Reads the address at tap time and passes the call, with the class it should be parsed into,
     * to the presenter's executeCall.
     */
    @OnClick
    fun onSendEmailClick() {
        (presenter as ForgotPasswordPresenter).executeCall(
            NetworkClient.createService(CustomerApi::class.java)
                .forgotPassword(
                    ForgotPasswordRequestModel(editTextEmail.getInputString())
                ),
            ForgotPasswordResponseModel::class.java
        )
    }
    
    @OnClick
    fun onSuccessClicked() {
        finish()
    }
}
