package album

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import feature.album.ui.AddAlbumFragment

/**
 * Builds the album-track picker with its arguments (keys of AutoFragmentArgInjector: "isPurchased",
 * "categoryId", "extra") and sets them on the fragment, as the injector would. All products = the
 * purchased albums; a product id = the category whose albums are paged; an album = that album alone
 * (not Serializable, so handed to the fragment in build()).
 */
class AlbumProductFragmentBuilder {
    private val arguments = Bundle()
    private var album: AlbumModel? = null

    fun setAllProducts(allProducts: Boolean): AlbumProductFragmentBuilder = apply { arguments.putBoolean("isPurchased", allProducts) }

    fun setProductId(productId: Int): AlbumProductFragmentBuilder = apply { arguments.putInt("categoryId", productId) }

    fun putArgs(extra: Bundle): AlbumProductFragmentBuilder = apply { arguments.putBundle("extra", extra) }

    fun setAlbum(album: AlbumModel): AlbumProductFragmentBuilder = apply { this.album = album }

    fun build(): AddAlbumFragment = AddAlbumFragment().apply {
        val given = this@AlbumProductFragmentBuilder.arguments
        arguments = given
        purchased = given.getBoolean("isPurchased")
        position = given.getInt("categoryId")
        args = given.getBundle("extra") ?: Bundle()
        album = this@AlbumProductFragmentBuilder.album
    }
}
