/*
 * Finds the onboarding ViewPager and its PageIndicatorView by id on each read. Either one throws
 * NullPointerException when it is absent from the layout.
 */
package kotlinx.android.synthetic.main.activity_onboarding

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.meldavik.bellefen.R
import com.rd.PageIndicatorView

val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.pageIndicatorView: PageIndicatorView get() = findViewById<PageIndicatorView>(R.id.pageIndicatorView)!!
