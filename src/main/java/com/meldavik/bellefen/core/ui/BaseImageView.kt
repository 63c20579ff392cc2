/*
 * Declares BaseImageView, a BaseImageWidget whose default style comes from the baseImageViewStyle
 * theme attribute.
 */
package com.meldavik.bellefen.core.ui

import android.content.Context
import android.util.AttributeSet
import com.meldavik.bellefen.R
import ui.widget.BaseImageWidget

class BaseImageView(context: Context, attrs: AttributeSet?) : BaseImageWidget(context, attrs, R.attr.baseImageViewStyle)
