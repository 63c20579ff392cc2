/*
 * Shows one of two fixed onboarding feature lists: a title, three text lines and three icons,
 * chosen by the content set in the fragment arguments. onCreate reads the set, onViewCreated fills
 * the views through findCachedViewById, and onDestroyView empties the cache so views from a
 * destroyed layout are not reused. Both pages write to the same view ids; only the strings and
 * drawables differ.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView

class OnboardingFeatureListFragment : Fragment() {
    /**
     * Maps view ids to views found in the current layout; entries would point at stale views if
     * the map were not cleared when the hierarchy is destroyed.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Defaults to Page1, so a fragment created without arguments shows the first list.
     */
    private var contentSet = FeatureListContentSet.Page1

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed views so the next onViewCreated looks every id up
        // again.
        viewCache.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_onboarding_feature_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val strings = ResourceHelper
        val middle: String
        val first: String
        val center: String
        val last: String

        // Each branch assigns all four strings and writes them along with three drawables; Page2
        // reuses the onboarding_intervals view ids with the stats texts and icons.
        when (contentSet) {
            FeatureListContentSet.Page1 -> {
                middle = strings.getString(R.string.onboarding_intervals_title)
                first = strings.getString(R.string.onboarding_intervals_first)
                center = strings.getString(R.string.onboarding_intervals_middle)
                last = strings.getString(R.string.onboarding_intervals_last)
                (findCachedViewById(R.id.onboarding_intervals_text) as BaseTextView).text = middle
                (findCachedViewById(R.id.onboarding_intervals_first_line) as BaseTextView).text = first
                (findCachedViewById(R.id.onboarding_intervals_middle_line) as BaseTextView).text = center
                (findCachedViewById(R.id.onboarding_intervals_last_line) as BaseTextView).text = last
                (findCachedViewById(R.id.onboarding_intervals_first_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_intervals)
                (findCachedViewById(R.id.onboarding_intervals_middle_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_music_playlists)
                (findCachedViewById(R.id.onboarding_intervals_last_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_timer_stats)
            }
            FeatureListContentSet.Page2 -> {
                middle = strings.getString(R.string.onboarding_stats_title)
                first = strings.getString(R.string.onboarding_stats_first)
                center = strings.getString(R.string.onboarding_stats_middle)
                last = strings.getString(R.string.onboarding_stats_last)
                (findCachedViewById(R.id.onboarding_intervals_text) as BaseTextView).text = middle
                (findCachedViewById(R.id.onboarding_intervals_first_line) as BaseTextView).text = first
                (findCachedViewById(R.id.onboarding_intervals_middle_line) as BaseTextView).text = center
                (findCachedViewById(R.id.onboarding_intervals_last_line) as BaseTextView).text = last
                (findCachedViewById(R.id.onboarding_intervals_first_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_ios_only)
                (findCachedViewById(R.id.onboarding_intervals_middle_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_devices)
                (findCachedViewById(R.id.onboarding_intervals_last_icon) as BaseImageView)
                        .setImageResource(R.drawable.info_icon_data)
            }
        }
    }

    // Looks a view up in the fragment's view once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        // A hit returns the stored view without checking the current layout, which is why
        // onDestroyView clears the map.
        var view = viewCache[id]
        if (view == null) {
            // Returns null without caching when the fragment has no view yet or the id is absent,
            // so a later call tries again; callers cast with as, so a null here throws there.
            view = this.view?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // A bundle without the "content_set" key gives null from getSerializable, and the cast
            // to the non-null enum then throws.
            this.contentSet = args.getSerializable("content_set") as FeatureListContentSet
        }
    }

    /**
     * Selects the text and icon set shown by onViewCreated; passed through the arguments bundle
     * under "content_set".
     */
    enum class FeatureListContentSet {
        Page1,
        Page2
    }
}
