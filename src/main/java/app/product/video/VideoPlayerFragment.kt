/*
 * Plays one video from a URL with ExoPlayer, taking the URL, title and mode as fragment arguments.
 * onStart logs a PlayVideoRecord, builds a new player and adds a second, full-screen PlayerView on
 * top of the root view. It then wires the full-screen icons of both views to the enter and exit
 * listeners and prepares the media item. onStop reverses this by stopping and releasing the player
 * and detaching the overlay, so each start/stop pair creates and disposes of exactly one player
 * and one overlay. onPause and onResume forward to the embedded PlayerView.
 */
package app.product.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsDispatcher
import app.ui.base.MvpView
import com.meldavik.bellefen.R
import unnamed.EnterFullscreenListener
import unnamed.ExitFullscreenListener
import app.playback.events.PlayVideoRecord
import app.ui.base.BaseFragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class VideoPlayerFragment : BaseFragment<MvpView, VideoPlayerPresenter>() {

    /* fragment dependencies */
    @Arg
    lateinit var videoUrl: String

    @Arg
    lateinit var title: String

    @Arg
    lateinit var mode: String

    private var overlayView: PlayerView? = null

    override fun getLayoutId() = R.layout.fragment_video

    override fun createPresenter(): VideoPlayerPresenter = VideoPlayerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The toolbar title comes from the base class and is read at each start, alongside the
        // title and mode arguments.
        val toolbarTitles = toolbarTitleText
        AnalyticsDispatcher.trackPurchase(PlayVideoRecord(toolbarTitles, title, mode))
        val context = requireContext()
        val exoPlayer = ExoPlayer.Builder(context).build()

        val playerView = requireView().findViewById<PlayerView>(R.id.playerView)!!

        //setup the full screen player view and icons/listeners
        val context2 = playerView.context as AppCompatActivity
        val playerView2 = LayoutInflater.from(context2)
                .inflate(R.layout.exo_styled_player_view_2, null) as PlayerView
        val rootVal = playerView.rootView as ViewGroup
        // Adding at childCount puts the overlay last, so it draws above every other child of the
        // root.
        rootVal.addView(playerView2, rootVal.childCount)
        overlayView = playerView2
        val fullScreenBtn: ImageView = playerView.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!
        val fullScreenBtn2: ImageView = playerView2.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!
        // The embedded view shows the exit icon and the overlay shows the enter icon; both
        // listeners receive both views and the same player.
        fullScreenBtn.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.exo_icon_fullscreen_exit))
        fullScreenBtn2.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.exo_icon_fullscreen_enter))

        fullScreenBtn.setOnClickListener(ExitFullscreenListener(context2, playerView, playerView2, true, exoPlayer))
        fullScreenBtn2.setOnClickListener(
            EnterFullscreenListener(
                context2,
                fullScreenBtn2,
                playerView,
                playerView2,
                exoPlayer,
                true
            )
        )

        playerView.player = exoPlayer
        val mediaItem = MediaItem.Builder()
            .setUri(videoUrl)
            .build()

        // true resets playback to the default start position of the new item.
        exoPlayer.setMediaItems(listOf(mediaItem), true)
        // prepare only starts loading the media; nothing in this method sets playWhenReady.
        exoPlayer.prepare()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<PlayerView>(R.id.playerView)!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<PlayerView>(R.id.playerView)!!.onResume()
    }


    override fun onStop() {
        super.onStop()
        val playerView = requireView().findViewById<PlayerView>(R.id.playerView)!!
        // The player is stopped before release, and the reference is then cleared so the view no
        // longer holds a released player.
        playerView.player?.stop()
        playerView.player?.release()
        playerView.player = null
        // as? and ?. turn the removal into a no-op if the overlay was never added or has already
        // lost its parent.
        overlayView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
