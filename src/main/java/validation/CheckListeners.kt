package validation

import android.util.Patterns
import android.widget.EditText

/** A well-formed e-mail address. */
class EmailCheckListener(field: EditText) : FieldValidator(field) {
    override fun isValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(field.text.toString().trim()).matches()
}

/** The same e-mail check, under the name the forgot-password screen uses. */
typealias EmailCheckable = EmailCheckListener

/** At least 6 characters, the backend's rule for a password. */
class PasswordCheckListener(field: EditText) : FieldValidator(field) {
    override fun isValid(): Boolean = field.text.length >= 6
}

/** A name that is not blank. */
class NameCheckListener(field: EditText) : FieldValidator(field) {
    override fun isValid(): Boolean = field.text.isNotBlank()
}
