/*
 * Moves the My Music pager to whichever tab is selected. Unselect and reselect events are ignored.
 */
package app.mymusic

import com.google.android.material.tabs.TabLayout
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.mymusic.MyMusicViewPager

class MyMusicTabListener(private val fragment: MyMusicFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Needs the fragment's view to exist and a non-null tab; otherwise it throws.
        fragment.requireView().findViewById<MyMusicViewPager>(R.id.view_pager)!!.currentItem = tab!!.position
    }
}
