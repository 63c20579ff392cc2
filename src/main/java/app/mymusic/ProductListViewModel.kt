package app.mymusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Item counts of the My Music tabs, shared by the activity's fragments: each tab list reports its
 * group count, and MyMusicFragment shows it in the tab title.
 */
class ProductListViewModel : ViewModel() {
    val tab0Count = MutableLiveData<Int>()
    val tab1Count = MutableLiveData<Int>()
    val tab2Count = MutableLiveData<Int>()

    /** A fragment that is not one of the pager's tabs reports nothing. */
    fun load(fragment: Fragment, groupCount: Int) {
        when (MyMusicPagerAdapter.indexOf(fragment)) {
            0 -> tab0Count.value = groupCount
            1 -> tab1Count.value = groupCount
            2 -> tab2Count.value = groupCount
        }
    }
}
