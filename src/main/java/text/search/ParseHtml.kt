package text.search

import android.text.Html
import android.text.Spanned

/** The text with its HTML markup applied; null reads as empty. */
fun String?.parseHtml(): Spanned = Html.fromHtml(this ?: "", Html.FROM_HTML_MODE_LEGACY)
