/*
 * Finds the forgot-password views of an activity by id on every read, without caching. A view
 * missing from the current layout throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_forgot_password

import android.app.Activity
import android.widget.TextView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseEditText

val Activity.editTextEmail: BaseEditText get() = findViewById<BaseEditText>(R.id.editTextEmail)!!
val Activity.buttonSendEmail: TextView get() = findViewById<TextView>(R.id.buttonSendEmail)!!
val Activity.buttonSuccess: TextView get() = findViewById<TextView>(R.id.buttonSuccess)!!
