/*
 * Shows a running tabata session next to a mini player for the current music track. Between
 * onResume and onPause it holds two main-thread subscriptions. The service's tabata status feeds
 * renderTimerState, which sets the stage label, signal tint and pulse, countdown and resume/pause
 * icon. The player's status stream feeds renderStatus, which redraws the mini player only where
 * the status changed. Taps are forwarded to the player controller, and stop ends the session and
 * replaces this screen with VelveViaInputActivity.
 */
package com.meldavik.bellefen.feature.main.timer.tabata

import app.async.loadImageUrl
import app.async.getAlbumImageUrl
import com.meldavik.bellefen.feature.main.play.PlayActivity
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.tabata.options.VelveViaOptionsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.player.PlayerControl.PlayerStatus
import app.core.ResourceHelper
import views.postResizeDp
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.network.model.common.millisToSeconds
import app.velvevia.TabataPlayer
import app.velvevia.TabataPlayer.TabataPlayerStatus
import app.velvevia.VelveViaPreferences
import app.velvevia.VelveViaPresenter

class VelveViaActivity : FragmentContainerActivity<VelveViaActivity, VelveViaPresenter>() {
	override fun getLayoutId() = R.layout.activity_tabata_timer

	override val containerId get() = R.id.flContent

	override fun createPresenter() = VelveViaPresenter()

	/**
	 * Fades its target between 0.3 and 1.0 alpha, 500 ms each way, reversing without end. It is
	 * built with no target; renderTimerState attaches the signal image when a REST stage starts
	 * the pulse.
	 */
	@SuppressLint("ObjectAnimatorBinding")
	private val pulseAnimator = ObjectAnimator.ofFloat(null, "alpha", 0.3f, 1.0f).apply {
		duration = 500
		repeatCount = ObjectAnimator.INFINITE
		repeatMode = ObjectAnimator.REVERSE
	}

	/**
	 * Both subscriptions live only between onResume and onPause.
	 */
	private var velveViaSubscription: Disposable? = null
	private var playerStatusSubscription: Disposable? = null
	/**
	 * Last player status drawn by renderStatus, used to skip views that did not change; it is kept
	 * across pause.
	 */
	private var lastStatus: PlayerStatus? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		findViewById<BaseButton>(R.id.backButton)!!.postResizeDp(10f)
	}

	override fun onResume() {
		super.onResume()

		// Subscribe to TabataPlayer status updates
		if (BelleFenApp.instance.playerController != null) {
			// The tabata stream is subscribed only when a player controller exists.
			BelleFenPlayerService.tabataStatus?.let {
				velveViaSubscription = it
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe { status -> renderTimerState(this, status) }
			}
		}

		// Subscribe to PowerMusicPlayer status updates
		BelleFenApp.instance.playerController?.statusFlow?.let {
			playerStatusSubscription = it
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { status -> renderStatus(status, this) }
		}
	}

	override fun onPause() {
		velveViaSubscription?.let {
			if (!it.isDisposed) {
				it.dispose()
				velveViaSubscription = null
			}
		}
		playerStatusSubscription?.let {
			if (!it.isDisposed) {
				it.dispose()
				playerStatusSubscription = null
			}
		}

		super.onPause()
	}

	@OnClick
	fun onBack() {
		finish()
	}

	@OnClick
	fun onOptionsClick() {
		startActivity(Intent(this, VelveViaOptionsActivity::class.java))
	}

	@OnClick
	fun onResumePauseClick() {
		// Reads the latest tabata status: RUNNING pauses and PAUSED resumes. Any other state, or
		// no status yet, leaves the session as it is.
		if (playerService != null) {
			BelleFenPlayerService.tabataStatus.value?.let {
				if (it.state == TabataPlayer.State.RUNNING) {
					playerService?.pause()
				} else if (it.state == TabataPlayer.State.PAUSED) {
					playerService?.resume()
				}
			}
		}
	}

	@OnClick
	fun onStopClick() {
		// Finishing after launching the input screen keeps this session screen off the back stack.
		playerService?.stop()

		startActivity(Intent(this, VelveViaInputActivity::class.java))
		finish()
	}

	@OnClick
	fun onMiniPlayerTapped() {
		startActivity(Intent(this, PlayActivity::class.java))
	}

	@OnClick
	fun onPlayerPlayPauseClick() {
		BelleFenApp.instance.playerController?.togglePlayPause()
	}

	@OnClick
	fun onPlayerNextClick() {
		BelleFenApp.instance.playerController?.skipToNext()
	}

	/**
	 * Looked up on every use, so it is null whenever the app has no controller.
	 */
	private val playerService: BelleFenPlayerService.RemoteController?
		get() = BelleFenApp.instance.playerController

	companion object {

		fun start(context: Context) {
			context.startActivity(Intent(context, VelveViaActivity::class.java))
		}

		fun renderTimerState(
			activity: VelveViaActivity,
			status: TabataPlayerStatus
		) {

			// The when mixes State and Stage: a FINISHED state overrides the stage, and otherwise
			// the stage picks the branch. Each branch tints the signal and label as a side effect
			// and returns the label text, which is followed by the interval count. For example,
			// interval 3 of 8 in REST gives the rest string, then " 3/8". A stage with no branch
			// yields an empty label, so the text starts with a space, and it leaves tints and
			// pulse as they were.
			activity.findViewById<BaseTextView>(R.id.txtStage)!!
				.text = StringBuilder().append(
				when (if (status.state == TabataPlayer.State.FINISHED) status.state else status.stage) {
					TabataPlayer.Stage.REST -> {
						activity.findViewById<ImageView>(R.id.ivSignal)!!.drawable.setTint(Color.GREEN)
						// Starts the pulse only with the blink preference on, and only once,
						// because it keeps running until a PREP or FINISHED branch ends it.
						if (VelveViaPreferences.INSTANCE.isBlink && !activity.pulseAnimator.isStarted) {
							activity.pulseAnimator.target = activity.findViewById<ImageView>(R.id.ivSignal)
							activity.pulseAnimator.start()
						}
						activity.findViewById<BaseTextView>(R.id.txtStage)!!
							.setTextColor(ResourceHelper.getColor(R.color.tabata_success))
						activity.getString(R.string.tabata_rest)
					}

					TabataPlayer.State.FINISHED -> {
						activity.findViewById<ImageView>(R.id.ivSignal)!!.drawable.setTint(Color.RED)
						activity.pulseAnimator.end()
						activity.findViewById<BaseTextView>(R.id.txtStage)!!
							.setTextColor(ResourceHelper.getColor(R.color.tabata_error))
						activity.getString(R.string.tabata_title_finished)
					}

					TabataPlayer.Stage.PREP -> {
						val iconColor =
							ResourceHelper.getColor(R.color.tabata_green_highlighted)
						activity.findViewById<ImageView>(R.id.ivSignal)!!.drawable.setTint(iconColor)
						activity.findViewById<BaseTextView>(R.id.txtStage)!!
							.setTextColor(iconColor)
						activity.pulseAnimator.end()
						activity.getString(R.string.tabata_get_ready)
					}

					else -> ""
				}
			).append(' ')
				.append(status.currentInterval)
				.append('/')
				.append(status.program.intervals)
				.toString()

			activity.findViewById<BaseTextView>(R.id.txtCountdown)!!
				.text = status.stageRemainingMillis.millisToSeconds().formatDuration()

			// Shows the pause icon while running and the play icon for every other state.
			activity.findViewById<BaseImageView>(R.id.btnResumePause)!!.setImageResource(
				if (status.state == TabataPlayer.State.RUNNING)
					R.drawable.ic_pause
				else
					R.drawable.ic_play
			)
		}

		/**
		 * Follows the same change-only redraw as the stopwatch screen. Title and artist update on
		 * a track change, and the play/pause icon on a state change, with state 1 giving the pause
		 * icon. The thumbnail updates on an album image URL change. Without a playlist or a track,
		 * every field resets and play/pause is disabled.
		 */
		fun renderStatus(status: PlayerStatus, activity: VelveViaActivity) {

			val model: AlbumModel? = status.playlist
			val newTrack = status.currentTrack

			if (model != null && newTrack != null) {
				val lastStatus: PlayerStatus? = activity.lastStatus

				if (lastStatus == null || lastStatus.currentTrack != newTrack) {
					activity.findViewById<BaseTextView>(R.id.txtSongTitle)!!
						.text = newTrack.title
					activity.findViewById<BaseTextView>(R.id.txtSongCaption)!!
						.text = newTrack.originalArtist
				}

				if (lastStatus == null || lastStatus.state != status.state) {
					activity.findViewById<BaseImageView>(R.id.btnPlayerPlayPause)!!.apply {
						setImageResource(
							if (status.state == 1)
								R.drawable.ic_pause_circle
							else R.drawable.ic_play_circle
						)
						isEnabled = true
					}
				}

				if (lastStatus == null
					|| getAlbumImageUrl(lastStatus.playlist) != getAlbumImageUrl(status.playlist)
				) {
					loadImageUrl(
						getAlbumImageUrl(status.playlist),
						activity.findViewById<BaseImageView>(R.id.imageViewPlayerThumbnail)!!
					)
				}

				// Stored here; an empty status clears it so the next track is drawn in full.
				activity.lastStatus = status

			} else {
				activity.apply {
					lastStatus = null
					findViewById<BaseTextView>(R.id.txtSongTitle)!!.text = getString(R.string.title_empty)
					findViewById<BaseTextView>(R.id.txtSongCaption)!!.text = ""
					findViewById<BaseImageView>(R.id.btnPlayerPlayPause)!!.apply {
						setImageResource(R.drawable.ic_play_circle)
						isEnabled = false
					}
					findViewById<BaseImageView>(R.id.imageViewPlayerThumbnail)!!
						.setImageResource(R.drawable.ic_placeholder)
				}
			}

			// Runs after both branches, so the next button follows hasNext even when nothing is
			// loaded.
			activity.findViewById<BaseImageView>(R.id.btnPlayerNext)!!
				.isEnabled = status.hasNext
		}
	}
}
