package app.mymusic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.core.ResourceHelper
import app.tabs.TabLabels

/** The My Music pages, one per TabLabels entry whose list fragment is in the build. */
class MyMusicPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].second()

    override fun getPageTitle(position: Int): CharSequence = ResourceHelper.getString(pages[position].first.labelId)

    companion object {
        // AlbumsFragment, PlaylistsFragment and ClickmixesFragment (feature/main/mymusic) join here,
        // in TabLabels order, once the album-list stack they extend is in the build.
        private val pages: List<Pair<TabLabels, () -> Fragment>> = listOf()
    }
}
