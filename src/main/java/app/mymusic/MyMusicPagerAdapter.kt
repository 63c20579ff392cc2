/*
 * Feeds the My Music ViewPager from one fixed list that pairs each tab label with a fragment
 * factory; count, page and title all look up that list by position, and only the current page is
 * resumed.
 */
package app.mymusic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.core.ResourceHelper
import app.tabs.TabLabels
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment

/** The My Music pages, one per TabLabels entry. */
class MyMusicPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    /**
     * Calls the factory for a new fragment; FragmentPagerAdapter asks for it only when that
     * position's fragment is not already attached.
     */
    override fun getItem(position: Int): Fragment = pages[position].second()

    /**
     * Position 1 gives the Playlists label.
     */
    override fun getPageTitle(position: Int): CharSequence = ResourceHelper.getString(pages[position].first.labelId)

    companion object {
        // In TabLabels order, which is also the order of ProductListViewModel's tab counts.
        private val pages: List<Pair<TabLabels, () -> Fragment>> = listOf(
            TabLabels.Albums to { AlbumsFragment() },
            TabLabels.Playlists to { PlaylistsFragment() },
            TabLabels.Clickmixes to { ClickmixesFragment() })
    }
}
