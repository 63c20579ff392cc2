package app.mymusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The row counts of the My Music tabs (albums, playlists, clickmixes), which their titles show. */
class ProductListViewModel : ViewModel() {
    val tab0Count = MutableLiveData<Int>()
    val tab1Count = MutableLiveData<Int>()
    val tab2Count = MutableLiveData<Int>()

    /** Stores the list's count under the tab that the fragment is (other lists count nowhere). */
    fun load(fragment: Fragment, groupCount: Int) {
        when (fragment.javaClass.simpleName) {
            "AlbumsFragment" -> tab0Count.value = groupCount
            "PlaylistsFragment" -> tab1Count.value = groupCount
            "ClickmixesFragment" -> tab2Count.value = groupCount
        }
    }
}
