/*
 * Fills the product detail view: it sets the description text, adds a divider to the feature list,
 * and builds the ProductFeature rows from the product's non-empty media fields. A row tap first
 * passes an account check. An unverified user on a product without multiple customer categories
 * gets an email-confirmation dialog for every feature except the music download. All other taps go
 * to the fragment's ActionListener. The view state is a ProductParcelable, which stores nothing.
 */
package app.product.video

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.async.AccountManager
import app.core.ResourceHelper
import app.product.video.ProductDetailFragment.ProductFeature
import app.dialog.DismissClickListener
import app.ui.base.BasePresenter
import app.ui.base.MainView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import views.createLinearLayoutManager

class ProductDetailPresenter(private val product: AlgoliaAlbumProduct) : BasePresenter<ProductDetailFragment, MainView>() {
    override fun createViewState(): MainView = ProductParcelable()

    override fun refreshLifecycleState() {
        // The !! on the next line throws if no view is attached when this runs.
        val view = view as ProductDetailFragment?
        val title = view!!.requireView().findViewById<BaseTextView>(R.id.description)!!
        title.text = product.videoDescription

        val recycler = view.requireView().findViewById<RecyclerView>(R.id.videoProductFeatures)!!
        // app.util2.Utils' addDivider (Utils is not in the build).
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL)
            .apply { setDrawable(ContextCompat.getDrawable(recycler.context, R.drawable.divider_list_item_inset)!!) }, -1)

        createLinearLayoutManager(recycler)

        // Row order follows the order of these checks. For example, a product with only a main
        // video and a music download count of 2 yields [MainVideo, MusicDownload].
        val items = ArrayList<ProductFeature>()
        if (!view.product.videoMain.isEmpty()) {
            items.add(ProductFeature.MainVideo)
        }
        if (!view.product.videoMainAlt.isEmpty()) {
            items.add(ProductFeature.AltMainVideo)
        }
        if (!view.product.videoTips.isEmpty()) {
            items.add(ProductFeature.TipsVideo)
        }
        if (!view.product.videoMusicOnly.isEmpty()) {
            items.add(ProductFeature.MusicOnlyVideo)
        }
        // This field is compared as a number, so any value above zero shows the row, and zero or
        // less hides it.
        if (view.product.videoMusicDownload > 0) {
            items.add(ProductFeature.MusicDownload)
        }
        // This field is nullable, so both null and empty hide the row.
        if (view.product.royaltyFreeVideoMusicDownload != null && view.product.royaltyFreeVideoMusicDownload!!.isNotEmpty()) {
            items.add(ProductFeature.RoyaltyFreeVideoMusicDownload)
        }
        if (!view.product.videoChoreography.isEmpty()) {
            items.add(ProductFeature.Choreography)
        }

        val adapter = FeatureAdapter(items)
        // position indexes the same items list the adapter was built from, so each tapped row maps
        // to the feature it displays.
        adapter.setClickListener { position ->
            val feature = items[position]
            val isPromo = view.product.hasMultipleCustomerCategories()
            // Verified users, products where hasMultipleCustomerCategories is true, and
            // MusicDownload taps all skip the dialog. Any other tap goes to the dialog instead of
            // the listener.
            if (!AccountManager.isVerified && !isPromo && feature != ProductFeature.MusicDownload) {
                // Users who aren't verified can only download the music of an album
                val context = view.context
                // With no context, for example when the fragment is detached, the tap is dropped.
                if (context != null) {
                    // The positive button dismisses the dialog and starts SubscriptionActivity
                    // with false; the negative button only dismisses.
                    val dialog = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle_Fix_App_Compat)
                        .setTitle(R.string.email_not_confirmed)
                        .setMessage(R.string.confirm_email_dialog_message)
                        .setPositiveButton(
                            ResourceHelper.getString(R.string.send),
                            { dialog, _ -> dialog.dismiss(); SubscriptionActivity.start(context, false) }
                        )
                        .setNegativeButton(
                            ResourceHelper.getString(R.string.cancel),
                            DismissClickListener
                        )
                        .create()
                    dialog.show()
                }
            } else {
                // Each feature calls exactly one listener method, always with the fragment's
                // product rather than the presenter's copy.
                when (feature) {
                    ProductFeature.MainVideo -> view.listener.playMainVideo(view.product)
                    ProductFeature.AltMainVideo -> view.listener.playAltMainVideo(view.product)
                    ProductFeature.TipsVideo -> view.listener.playTips(view.product)
                    ProductFeature.MusicOnlyVideo -> view.listener.playMusicOnlyVideo(view.product)
                    ProductFeature.MusicDownload -> view.listener.downloadMusic(view.product)
                    ProductFeature.Choreography -> view.listener.downloadChoreography(view.product)
                    ProductFeature.RoyaltyFreeVideoMusicDownload -> view.listener.downloadRoyaltyFreeMusic(view.product)
                }
            }
        }
        recycler.adapter = adapter
    }
}
