package textview

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import link.TextLink

/**
 * Styles the first match of the link's pattern in the text; the view's own click listener opens
 * the link.
 */
fun TextView.applyLink(link: TextLink) {
    val match = Regex(link.regex).find(text) ?: return
    val spannable = SpannableString(text)
    val start = match.range.first
    val end = match.range.last + 1
    if (link.bold) spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(link.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (link.underlined) spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    highlightColor = link.highlightedTextColor
    text = spannable
}
