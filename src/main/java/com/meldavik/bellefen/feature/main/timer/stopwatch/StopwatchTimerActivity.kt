/*
 * Shows a stopwatch next to a mini player for the current music track. Taps on the start/stop and
 * reset buttons drive the shared StopwatchTimer object directly, while the presenter draws the
 * elapsed time. Play/pause and skip taps go to the player controller. Between onResume and onPause
 * the activity listens to the controller's status stream on the main thread. renderStatus redraws
 * the mini player from each status, comparing it with the last one drawn so that only changed
 * parts are touched.
 */
package com.meldavik.bellefen.feature.main.timer.stopwatch

import app.async.loadImageUrl
import app.async.getAlbumImageUrl
import com.meldavik.bellefen.feature.main.play.PlayActivity
import android.content.Intent
import android.os.Bundle
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.timer.stopwatch.StopwatchTimerPresenter.StopwatchTimer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.player.PlayerControl.PlayerStatus
import views.postResizeDp

class StopwatchTimerActivity : FragmentContainerActivity<StopwatchTimerActivity, StopwatchTimerPresenter>() {
	override fun getLayoutId() = R.layout.activity_stopwatch_timer

	override val containerId get() = R.id.flContent

	/**
	 * Live only between onResume and onPause; it stays null when the app has no player controller.
	 */
	private var tickSubscription: Disposable? = null
	/**
	 * Last status drawn by renderStatus. It is kept across pause, so after resume only what
	 * changed in the meantime is redrawn.
	 */
	private var lastStatus: PlayerStatus? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		findViewById<BaseButton>(R.id.backButton)!!.postResizeDp(10f)
	}

	override fun onResume() {
		super.onResume()

		BelleFenApp.instance.playerController?.statusFlow?.let {
			// A new subscription is made on each resume. It is observed on the main thread because
			// renderStatus writes to views.
			tickSubscription = it
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { status -> renderStatus(status, this) }
		}
	}

	override fun onPause() {
		// Disposed before super.onPause so that no status is drawn onto the paused activity.
		tickSubscription?.let {
			if (!it.isDisposed) {
				it.dispose()
				tickSubscription = null
			}
		}

		super.onPause()
	}

	override fun createPresenter() = StopwatchTimerPresenter()

	@OnClick
	fun onBack() {
		finish()
	}

	@OnClick
	fun onStartStopClick() {

		// isRunning is true only while a tick subscription is live, so this one button switches
		// between start and pause.
		if (StopwatchTimer.isRunning) {
			StopwatchTimer.pause()
		} else {
			StopwatchTimer.start()
		}
	}

	@OnClick
	fun onResetClick() {
		// Reset also stops the timer, not only zeroes it.
		StopwatchTimer.reset()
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

	companion object {

		/**
		 * With both a playlist and a track, title and artist are rewritten only when the track
		 * differs. The play/pause icon changes only when the state differs, and state 1 selects
		 * the pause icon. The thumbnail reloads only when the album image URL differs. If either
		 * the playlist or the track is missing, every field falls back to its empty look and
		 * play/pause is disabled.
		 */
		fun renderStatus(status: PlayerStatus, activity: StopwatchTimerActivity) {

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

				// Stored here; an empty status clears it so the next full status is drawn in full.
				activity.lastStatus = status

			} else {
				activity.lastStatus = null
				activity.apply {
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

			// Set after both branches, so the next button follows hasNext even when nothing is
			// loaded.
			activity.findViewById<BaseImageView>(R.id.btnPlayerNext)!!
				.isEnabled = status.hasNext
		}
	}
}
