/*
 * Maps an album to its secondField, and fills a text view from a formatted string resource parsed
 * as HTML; a null argument array or view throws.
 */
package album.menu

import app.core.ResourceHelper
import app.function.ThrowingFunction
import text.search.parseHtml
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseTextView

object TrackTextFormatter : ThrowingFunction<Any?, Any?> {
    override fun apply(arg: Any): Any? {
        return (arg as AlbumModel?)!!.secondField
    }

    @JvmStatic
    fun setFormattedText(helper: ResourceHelper, resId: Int, arg: Array<out Any?>?, textView: BaseTextView?) {
        // The argument array is spread as varargs into the template, so its order must match the
        // resource's placeholders.
        textView!!.text = helper.getFormattedString(resId, *(arg!! as Array<out Any>)).parseHtml()
    }
}
