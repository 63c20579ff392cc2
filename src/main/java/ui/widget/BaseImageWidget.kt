/*
 * Image view base whose two-argument constructor, the one layout inflation calls, uses the theme's
 * baseImageViewStyle attribute as the default style.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.meldavik.bellefen.R

abstract class BaseImageWidget : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.baseImageViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
