/*
 * Declares BaseButton, a BaseWidgetView whose default style comes from the baseButtonStyle theme
 * attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.BaseWidgetView

class BaseButton(context: Context, attrs: AttributeSet?) : BaseWidgetView(context, attrs, R.attr.baseButtonStyle)
