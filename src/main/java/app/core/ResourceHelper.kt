/*
 * Resolves colors, dimensions, drawables and strings for code that has no Context, using the
 * application context fetched lazily on first call. Because that context belongs to the
 * application, themed values come from the application theme, not from an activity's.
 */
package app.core

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceHelper {
    private val contextLazy : Lazy<Context> = lazy { app.mvp.AppHost.instance.applicationContext }

    private val context : Context
    get() = contextLazy.value

    fun getColor(resId: Int) = ContextCompat.getColor(context, resId)

    fun getColorStateList(resId: Int) = androidx.core.content.res.ResourcesCompat.getColorStateList(context.resources, resId, context.theme)

    fun getDimensionPixelSize(resId: Int) = context.resources.getDimensionPixelSize(resId)

    fun getDrawable(resId: Int) = ContextCompat.getDrawable(context, resId)

    /**
     * Takes exactly one Int format argument.
     */
    fun getQuantityString(resId: Int, quantity: Int, formatArgs: Int): String = context.resources.getQuantityString(resId, quantity, formatArgs)

    fun getString(resId: Int): String = context.getString(resId)

    fun getFormattedString(resId: Int , vararg formatArgs : Any) = context.getString(resId, *formatArgs)
}
