/*
 * Tests the field checks used on the account screens and the button that follows them. Each check
 * listener is built over an EditText and answers isValid() for that field's text.
 * ViewEnabledTarget ties a button's enabled state to a list of BaseEditText fields that carry
 * those listeners.
 */
package com.meldavik.bellefen.feature.onboarding

import android.widget.Button
import android.widget.EditText
import app.view2.ViewEnabledTarget
import com.meldavik.bellefen.core.ui.BaseEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import validation.EmailCheckListener
import validation.NameCheckListener
import validation.PasswordCheckListener

/** The field checks of the account screens and the button that follows them. */
@RunWith(RobolectricTestRunner::class)
class FieldRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun field(text: String) = EditText(context).apply { setText(text) }

    @Test
    fun fieldRules() {
        assertEquals(listOf(true, false, false, false),
            listOf("a@b.co", "", "a@b", "a b@c.de").map { EmailCheckListener(field(it)).isValid() })
        // Six characters pass and five fail, as does an empty password.
        assertEquals(listOf(true, false, false), listOf("secret", "12345", "").map { PasswordCheckListener(field(it)).isValid() })
        // A name of only a space counts as empty.
        assertEquals(listOf(true, false, false), listOf("Ada", " ", "").map { NameCheckListener(field(it)).isValid() })
    }

    @Test
    fun buttonIsEnabledOnlyWhileEveryFieldIsValid() {
        val email = BaseEditText(context, Robolectric.buildAttributeSet().build())
        val password = BaseEditText(context, Robolectric.buildAttributeSet().build())
        email.setCheckListener(EmailCheckListener(email))
        password.setCheckListener(PasswordCheckListener(password))
        val button = Button(context)
        // The binding is made once; after that, text changes in either field update the button.
        ViewEnabledTarget(button, listOf(email, password))
        assertEquals(false, button.isEnabled)
        email.setText("a@b.co"); password.setText("secret")
        // Both fields valid turns the button on, and clearing one turns it off again.
        assertEquals(true, button.isEnabled)
        email.setText("")
        assertEquals(false, button.isEnabled)
    }
}
