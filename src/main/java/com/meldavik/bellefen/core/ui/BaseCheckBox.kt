/*
 * Declares BaseCheckBox, a CheckableCompoundWidget whose default style comes from the
 * baseCheckBoxStyle theme attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.CheckableCompoundWidget

class BaseCheckBox(context: Context, attrs: AttributeSet?) : CheckableCompoundWidget(context, attrs, R.attr.baseCheckBoxStyle)
