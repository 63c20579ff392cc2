/*
 * Declares BaseCompoundButton, a CheckableStyledView whose default style comes from the
 * baseCompoundButtonStyle theme attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.CheckableStyledView

class BaseCompoundButton(context: Context, attrs: AttributeSet?) : CheckableStyledView(context, attrs, R.attr.baseCompoundButtonStyle)
