/*
 * Runs the account sign-up screen with first name, last name, email and password fields. onCreate
 * gives each field a check listener, ties the sign-up button's enabled state to all four fields,
 * and styles two links: one opens sign-in, the other opens the privacy page in a browser. A
 * sign-up click builds a SignUpRequestModel from the field text and hands a CustomerApi call to
 * the presenter, with NetworkCustomer as the result class.
 */
package com.meldavik.bellefen.feature.onboarding.signup

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.CustomerApi
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.customer.SignUpRequestModel
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import extensions.stringValue
import kotlinx.android.synthetic.main.activity_sign_up.*
import link.TextLink
import app.algolia.NetworkClient
import feature.signup.SignUpPresenter
import textview.applyLink
import validation.EmailCheckListener
import validation.NameCheckListener
import validation.PasswordCheckListener
import app.view2.ViewEnabledTarget

class SignUpActivity : BaseActivity<SignUpActivity, SignUpPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up
    }

    override fun createPresenter(): SignUpPresenter {
        return SignUpPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buttonSignUp.setOnClickListener { onSignUpClick() }

        // Both name fields use the same listener type, but each has its own instance.
        editTextFirstName.setCheckListener(NameCheckListener(editTextFirstName))
        editTextLastName.setCheckListener(NameCheckListener(editTextLastName))
        editTextEmail.setCheckListener(EmailCheckListener(editTextEmail))
        editTextPassword.setCheckListener(PasswordCheckListener(editTextPassword))

        // The target is created for its effect on the button and fields; the instance is not kept
        ViewEnabledTarget(buttonSignUp, listOf(editTextFirstName, editTextLastName, editTextEmail, editTextPassword))

        // Uses the same bold, black, non-underlined styling as the terms link below.
        val signInLink = TextLink(getString(R.string.sign_up_sign_in_link_regex))
        signInLink.bold = true
        signInLink.textColor = Color.BLACK
        signInLink.highlightedTextColor = Color.BLACK
        signInLink.underlined = false
        buttonSignIn.applyLink(signInLink)
        buttonSignIn.setOnClickListener { startActivity(Intent(this, SignInActivity::class.java)) }

        val termOfUseLink = TextLink(getString(R.string.sign_up_term_of_use_link_regex))
        termOfUseLink.bold = true
        termOfUseLink.textColor = Color.BLACK
        termOfUseLink.highlightedTextColor = Color.BLACK
        termOfUseLink.underlined = false
        buttonTermOfUse.applyLink(termOfUseLink)
        // The privacy policy page, on the host of the server_url setting.
        buttonTermOfUse.setOnClickListener {
            // The path is joined by plain concatenation, so server_url must end with a slash for
            // it to land as its own segment.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_url) + "privacy-policy-cookie")))
        }
    }

    @OnClick
    fun onSignUpClick() {
        val signUpPresenter = presenter as SignUpPresenter
        val firstName = editTextFirstName.stringValue()
        val lastName = editTextLastName.stringValue()
        val email = editTextEmail.stringValue()
        val password = editTextPassword.stringValue()
        // The constructor takes email first, then first and last name, unlike the order the fields
        // are read in.
        val customer = NetworkCustomer(email, firstName, lastName)
        // The password travels in the request model, beside the customer rather than inside it.
        val model = SignUpRequestModel(customer, password)
        // The service is created on each click; as in sign-in, the presenter gets NetworkCustomer
        // as the result class.
        signUpPresenter.executeCall(
                NetworkClient.createService(CustomerApi::class.java).signUp(model),
                NetworkCustomer::class.java)
    }

    companion object {

        const val DEFAULT_FLAG3 = 0
    }
}
