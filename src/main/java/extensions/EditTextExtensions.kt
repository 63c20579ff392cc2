package extensions

import android.widget.EditText

/** The field's text, trimmed. */
fun EditText.stringValue(): String = text.toString().trim()

fun EditText.getInputString(): String = stringValue()
