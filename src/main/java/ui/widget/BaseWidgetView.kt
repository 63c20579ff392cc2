package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.f_2

abstract class BaseWidgetView : f_2 {

    /**
     * The two-argument constructor applies this view's default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 2130969529)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
