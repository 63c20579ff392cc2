/*
 * Hosts the product detail screen for one album product passed as a fragment argument and handed
 * to ProductDetailPresenter. On the first resume of each view, it either hides the web and YouTube
 * views when the product has no trailer, or ties the YouTube player view to the view lifecycle and
 * attaches the init and player listeners. Taps on feature rows reach the host through the
 * replaceable listener field. videoLoaded limits this setup to once per view and is reset in
 * onDestroyView.
 */
package app.product.video

import android.view.View
import android.webkit.WebView
import app.ui.base.BaseFragment
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct

@FragmentWithArgs
class ProductDetailFragment : BaseFragment<ProductDetailFragment, ProductDetailPresenter>() {
    /* fragment dependencies */
    @Arg
    lateinit var product: AlgoliaAlbumProduct

    /**
     * The presenter adds rows in its own order, not in the order of these constants; for example,
     * Choreography is listed last there.
     */
    enum class ProductFeature {
        MainVideo,
        AltMainVideo,
        TipsVideo,
        MusicOnlyVideo,
        MusicDownload,
        Choreography,
        RoyaltyFreeVideoMusicDownload,
    }

    /**
     * Hosts assign their own subclass to react to taps; every method of the default instance does
     * nothing.
     */
    var listener: ActionListener = ActionListener()
    private var videoLoaded = false

    open class ActionListener {
        open fun playMainVideo(product: AlgoliaAlbumProduct) {}
        open fun playAltMainVideo(product: AlgoliaAlbumProduct) {}
        open fun playTips(product: AlgoliaAlbumProduct) {}
        open fun playMusicOnlyVideo(product: AlgoliaAlbumProduct) {}
        open fun downloadMusic(product: AlgoliaAlbumProduct) {}
        open fun downloadRoyaltyFreeMusic(product: AlgoliaAlbumProduct) {}
        open fun downloadChoreography(product: AlgoliaAlbumProduct) {}
    }

    /**
     * Uses the product argument, so the argument must be injected before the presenter is created.
     */
    override fun createPresenter(): ProductDetailPresenter = ProductDetailPresenter(product)

    override fun getLayoutId() = R.layout.fragment_product_detail

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground; the flag stops the player view from
        // being initialized and observed a second time on the same view.
        if (!videoLoaded) {
            videoLoaded = true
            if (product.appVideoTrailer.isNullOrEmpty()) {
                requireView().findViewById<WebView>(R.id.web_view)!!.visibility = View.GONE
                requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!.visibility = View.GONE
            } else {
                // The player view observes the fragment's view lifecycle.
                viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!)

                requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!.initialize(InitListener())

                requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!.addYouTubePlayerListener(PlayerListener(this))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A later view is a new layout whose player is not set up yet, so the flag must be cleared
        // for onResume to run setup again.
        videoLoaded = false
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
