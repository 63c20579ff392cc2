package feature.tellanix2

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum

/** Builds the edit-clickmix screen (TellanixCreateFragment) for one clickmix (argument "tellanixAlbum"). */
object TellanixEditFragmentBuilder {
    @JvmStatic
    fun create(tellanixAlbum: TellanixAlbum): TellanixCreateFragment = TellanixCreateFragment().apply {
        arguments = Bundle().apply { putSerializable("tellanixAlbum", tellanixAlbum) }
        inject(this)
    }

    /** Sets the fragment's field from its arguments. */
    @JvmStatic
    fun inject(fragment: TellanixCreateFragment) {
        fragment.tellanixAlbum = fragment.requireArguments().getSerializable("tellanixAlbum") as TellanixAlbum
    }
}
