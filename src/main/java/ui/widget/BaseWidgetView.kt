/*
 * Button base whose two-argument constructor, the one layout inflation calls, uses the theme's
 * baseButtonStyle attribute as the default style.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.meldavik.bellefen.R

abstract class BaseWidgetView : AppCompatButton {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.baseButtonStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
