/*
 * Button base with its own checked flag that restyles the text color, compound drawable tint and
 * background from per-state attributes. The flag starts from android:checked, changes through
 * isChecked and is saved and restored with the view state. Each change and each new set of
 * compound drawables reruns updateAppearance.
 */
package ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import com.meldavik.bellefen.R

abstract class CheckableStyledView : BaseWidgetView {

    private var checkedColor = -1
    private var uncheckedColor = -1

    private var checked = false
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.baseCompoundButtonStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CheckableStyledView, defStyleAttr, 0)
        checked = array.getBoolean(R.styleable.CheckableStyledView_android_checked, false)
        checkedColor = array.getColor(R.styleable.CheckableStyledView_checkedColor, -1)
        uncheckedColor = array.getColor(R.styleable.CheckableStyledView_uncheckedColor, -1)

        checkedDrawable = array.getDrawable(R.styleable.CheckableStyledView_checkedBackground)
        uncheckedDrawable = array.getDrawable(R.styleable.CheckableStyledView_uncheckedBackground)
        // Runs after the base constructor has applied the style, so the per-state color replaces
        // any android:textColor; a color attribute left out stays -1 and is applied as is.
        updateAppearance()

        array.recycle()
    }

    private fun updateAppearance() {
        val color = if (checked) checkedColor else uncheckedColor
        val drawable = if (checked) checkedDrawable else uncheckedDrawable

        setTextColor(color)
        for (compound in getCompoundDrawables()) compound?.setTintList(ColorStateList.valueOf(color))
        // A state without a background drawable keeps whatever background was set last, such as
        // the other state's drawable.
        if (drawable != null) background = drawable
    }

    var isChecked: Boolean
        get() = checked
        set(checked) {
            // Skips restyling when the value is unchanged.
            if (this.checked == checked) return
            this.checked = checked
            updateAppearance()
        }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state is the Bundle built by onSaveInstanceState; any other Parcelable
        // throws ClassCastException.
        val bundle = state as Bundle

        super.onRestoreInstanceState(bundle.getParcelable("KEY_SUPER_STATE"))

        checked = bundle.getBoolean("KEY_CHECKED")
        updateAppearance()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("KEY_SUPER_STATE", super.onSaveInstanceState())
        // As with other view state, this is saved and restored only for a view that has an id.
        bundle.putBoolean("KEY_CHECKED", checked)
        return bundle
    }


    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawables(left, top, right, bottom)
        // Retints newly set compound drawables with the current state's color.
        updateAppearance()
    }

}
