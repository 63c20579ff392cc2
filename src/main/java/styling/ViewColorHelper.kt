package styling

import android.widget.TextView
import androidx.fragment.app.Fragment
import android.view.View
import app.core.ResourceHelper

/** Colours a text view and hands back the next view of the fragment to style. */
object ViewColorHelper {
    fun applyColorAndGetView(resources: ResourceHelper, colorId: Int, view: TextView, fragment: Fragment, nextId: Int): View =
        view.apply { setTextColor(resources.getColor(colorId)) }.let { fragment.requireView().findViewById<View>(nextId)!! }
}
