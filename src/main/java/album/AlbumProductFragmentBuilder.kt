package album

import android.os.Bundle
import feature.album.ui.AddAlbumFragment

/**
 * Builds the album-track picker with its arguments (keys of AutoFragmentArgInjector: "isPurchased",
 * "categoryId", "extra") and sets them on the fragment, as the injector would. All products = the
 * purchased albums; a product id = the category whose albums are paged.
 */
class AlbumProductFragmentBuilder {
    private val arguments = Bundle()

    fun setAllProducts(allProducts: Boolean): AlbumProductFragmentBuilder = apply { arguments.putBoolean("isPurchased", allProducts) }

    fun setProductId(productId: Int): AlbumProductFragmentBuilder = apply { arguments.putInt("categoryId", productId) }

    fun putArgs(extra: Bundle): AlbumProductFragmentBuilder = apply { arguments.putBundle("extra", extra) }

    fun build(): AddAlbumFragment = AddAlbumFragment().apply {
        val given = this@AlbumProductFragmentBuilder.arguments
        arguments = given
        purchased = given.getBoolean("isPurchased")
        position = given.getInt("categoryId")
        args = given.getBundle("extra") ?: Bundle()
    }
}
