/*
 * Finds the sign-up form's name, email and password fields and its buttons by id on each read. A
 * view absent from the layout throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_sign_up

import android.app.Activity
import android.widget.TextView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseEditText

val Activity.editTextFirstName: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextFirstName)!!
val Activity.editTextLastName: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextLastName)!!
/**
 * editTextEmail and editTextPassword repeat the sign-in names with the same ids, so importing both
 * packages into one file makes these names ambiguous.
 */
val Activity.editTextEmail: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextEmail)!!
val Activity.editTextPassword: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextPassword)!!
val Activity.buttonSignUp: TextView get() = findViewById<TextView>(R.id.buttonSignUp)!!
val Activity.buttonSignIn: TextView get() = findViewById<TextView>(R.id.buttonSignIn)!!
val Activity.buttonTermOfUse: TextView get() = findViewById<TextView>(R.id.buttonTermOfUse)!!
