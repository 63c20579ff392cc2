/*
 * Fragment that edits a tellanix album passed in as a fragment argument, built on the shared
 * create screen. It builds a TellanixEditPresenter for that album and keeps its own cache of
 * looked-up views. Thumbnail clicks, and any save attempted without art, go to the presenter's art
 * picker.
 */
package feature.tellanix2

import android.view.View
import app.analytics.AnalyticsDispatcher
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import tracklist.CreateView
import tracklist.TrackListAdapter
import tracklist.TrackListView

@FragmentWithArgs(inherited = false)
class TellanixCreateFragment : BaseCreateFragment<TrackListView, TellanixEditPresenter>() {
    @Arg
    lateinit var tellanixAlbum: TellanixAlbum

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * This getter has side effects: without art, each read hides the keyboard, opens the art
     * picker and reports not ready; with art, the base class decides.
     */
    override val isReadyToSave: Boolean get() {
        val readyToSave: Boolean
        if ((presenter as TellanixEditPresenter).hasArt()) {
            readyToSave = super.isReadyToSave
        } else {
            hideKeyboard()
            (presenter as TellanixEditPresenter).showArtPicker()
            readyToSave = false
        }
        return readyToSave
    }

    /**
     * The presenter edits the album passed in as the fragment argument, so tellanixAlbum must be
     * set before this runs.
     */
    override fun createPresenter(): TellanixEditPresenter {
        return TellanixEditPresenter(tellanixAlbum)
    }

    /**
     * Maps view ids to found views; onDestroyView and clearFindViewCache clear it so views from a
     * destroyed hierarchy are not returned.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returns null before the view exists or when the id is not found; misses are not cached, so a
     * later call looks again.
     */
    override fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun createAdapter(): TrackListAdapter {
        // The presenter must also be a CreateView for this cast to succeed.
        return TrackListAdapter(presenter as CreateView, MainCategory.ClickMixed)
    }

    override val titleColorResId: Int
        get() = R.color.pink

    override val hintResId: Int
        get() = R.string.create_tellanix_hint

    override val toolbarTitleResId: Int
        get() = R.string.title_activity_add

    override val isThumbnailVisible: Boolean
        get() = true

    override fun onAddTrackClicked() {
        hideKeyboard()
        with(presenter as TellanixEditPresenter) {
            navigateToTrackType(TrackType.TELLANIX)
            AnalyticsDispatcher.trackSession(PlaylistType.Tellanix, LibrarySection.Tracks)
        }
    }

    override fun onThumbnailClicked() {
        hideKeyboard()
        (presenter as TellanixEditPresenter).showArtPicker()
    }

    override fun clearFindViewCache() {
        viewCache.clear()
    }
}
