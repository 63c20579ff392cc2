/*
 * Pager of three tabs whose layouts and titles come from `BpmType` by position, with counter
 * labels filled from `CreateFragmentView`. Each inflated page is kept in `views` under its
 * position, so `notifyDataSetChanged` can refill the counters of pages that are currently alive.
 * Taps on a counter label go through `onClick` to the matching action on the data provider.
 */
package app.ui.pager

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView

class TabsPagerAdapter(private val dataProvider: CreateFragmentView) :
    PagerAdapter(),
    View.OnClickListener {

    private val views: SparseArray<View> = SparseArray()

    override fun getCount(): Int {
        // `BpmType.values()[position]` is indexed up to 2, so `BpmType` needs at least three
        // entries.
        return 3
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // The page object returned by `instantiateItem` is the inflated layout itself.
        return view == o
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val viewType = BpmType.values()[position]
        val inflater = LayoutInflater.from(collection.context)
        val layout = inflater.inflate(viewType.layoutRes, collection, false)
        collection.addView(layout)
        // The layout is stored before `bindTab` runs, because `bindTab` looks the page up in
        // `views`.
        views.put(position, layout)
        bindTab(position)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Dropping the entry keeps later rebinds from touching a page that was removed.
        views.remove(position)
        collection.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ResourceHelper.getString(BpmType.values()[position].titleRes)
    }

    private fun bindTab(position: Int) {
        val viewType = BpmType.values()[position]
        // Tabs are bound by their place in BpmType; the first tab has no counters
        when (viewType.ordinal) {
            1 -> {
                views.get(position).findViewById<BaseTextView>(R.id.text_with_bpm)!!.text =
                    dataProvider.firstCount().toString()
                views.get(position).findViewById<BaseTextView>(R.id.text_with_bpm)!!
                    .setOnClickListener(this)
            }
            2 -> {
                views.get(position).findViewById<BaseTextView>(R.id.text_bpm_range)!!.text =
                    dataProvider.secondCount().toString()
                views.get(position).findViewById<BaseTextView>(R.id.text_bpm_range)!!
                    .setOnClickListener(this)
                views.get(position).findViewById<BaseTextView>(R.id.text_no_bpm)!!.text =
                    dataProvider.thirdCount().toString()
                views.get(position).findViewById<BaseTextView>(R.id.text_no_bpm)!!
                    .setOnClickListener(this)
            }
        }
    }

    override fun notifyDataSetChanged() {
        (0 until views.size()).forEach { bindTab(views.keyAt(it)) }
        super.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        // A null view or any other id does nothing.
        when (view?.id) {
            R.id.text_with_bpm -> dataProvider.onFirstAction()
            R.id.text_bpm_range -> dataProvider.onSecondAction()
            R.id.text_no_bpm -> dataProvider.onThirdAction()
        }
    }
}
