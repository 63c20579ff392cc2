/*
 * Finds the sign-in form's fields and buttons by id on each read. A view absent from the layout
 * throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_sign_in

import android.app.Activity
import android.widget.TextView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseEditText

/**
 * The sign-up and forgot-password packages declare this name with the same id, so each of them
 * finds the same view.
 */
val Activity.editTextEmail: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextEmail)!!
val Activity.editTextPassword: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextPassword)!!
val Activity.buttonLogin: TextView get() = findViewById<TextView>(R.id.buttonLogin)!!
val Activity.buttonSignUp: TextView get() = findViewById<TextView>(R.id.buttonSignUp)!!
val Activity.buttonForgotPassword: TextView get() = findViewById<TextView>(R.id.buttonForgotPassword)!!
