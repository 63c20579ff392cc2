package playlist.edit

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** Builds the edit-playlist screen (AlbumAddFragment) with the playlist to edit (argument "albumModel"). */
object DialogArgsHelper {
    @JvmStatic
    fun newInstance(albumModel: AlbumModel): AlbumAddFragment = AlbumAddFragment().apply {
        arguments = Bundle().apply { putSerializable("albumModel", albumModel as java.io.Serializable) }
        inject(this)
    }

    /** Sets the fragment's field from its arguments. */
    @JvmStatic
    fun inject(fragment: AlbumAddFragment) {
        val args = fragment.arguments ?: return
        if (args.containsKey("albumModel")) fragment.albumModel = args.getSerializable("albumModel") as AlbumModel
    }
}
