package ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.C_2

abstract class BaseCompoundWidget : C_2 {

    /**
     * The two-argument constructor supplies this widget's default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 2130969535)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
