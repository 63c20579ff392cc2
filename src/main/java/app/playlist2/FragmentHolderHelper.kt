package app.playlist2

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.TrackModel

/**
 * Builds the create-playlist screen (CreatePlaylistFragment) with its optional starting tracks and
 * title (arguments "tracks" and "title").
 */
class FragmentHolderHelper {
    private val args = Bundle()

    fun setTracks(tracks: ArrayList<TrackModel>): FragmentHolderHelper = apply { args.putSerializable("tracks", tracks) }

    fun setTitle(title: String): FragmentHolderHelper = apply { args.putString("title", title) }

    fun build(): CreatePlaylistFragment = CreatePlaylistFragment().apply {
        arguments = this@FragmentHolderHelper.args
        inject(this)
    }

    companion object {
        /** Sets the fragment's fields from its arguments. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun inject(fragment: CreatePlaylistFragment) {
            val args = fragment.arguments ?: return
            if (args.containsKey("tracks")) fragment.tracks = args.getSerializable("tracks") as ArrayList<TrackModel>?
            if (args.containsKey("title")) fragment.title = args.getString("title")
        }
    }
}
