package app.dialog

import android.os.Bundle
import com.meldavik.bellefen.feature.main.description.AlbumDescriptionDialogFragment

/** Builds the album description dialog: the first line is its heading, the others its bullets. */
class BulletPointDialogBuilder(private val descriptionLines: Array<String>) {

    fun build(): AlbumDescriptionDialogFragment = AlbumDescriptionDialogFragment().apply {
        arguments = Bundle().apply { putStringArray("descriptionLines", this@BulletPointDialogBuilder.descriptionLines) }
        // Set here as well while the hand-written argument injector is not in the build.
        setDescriptionLines(this@BulletPointDialogBuilder.descriptionLines)
    }
}
