/*
 * Declares BaseTextView, a BaseCompoundWidget whose default style comes from the baseTextViewStyle
 * theme attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.BaseCompoundWidget

class BaseTextView(context: Context, attrs: AttributeSet?) : BaseCompoundWidget(context, attrs, R.attr.baseTextViewStyle)
