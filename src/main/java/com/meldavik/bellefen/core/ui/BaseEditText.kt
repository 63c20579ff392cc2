/*
 * Declares BaseEditText, a CheckableEditWidget whose default style comes from the
 * baseEditTextStyle theme attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.CheckableEditWidget

class BaseEditText(context: Context, attrs: AttributeSet?) : CheckableEditWidget(context, attrs, R.attr.baseEditTextStyle)
