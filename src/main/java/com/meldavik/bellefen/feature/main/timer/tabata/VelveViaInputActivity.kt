/*
 * Runs the input screen for an interval timer, with VelveViaInputFragment as its presenter. Button
 * taps are forwarded to that fragment, and the show methods open picker dialogs. Each value picked
 * in a dialog comes back through onTimePicked or onValuePicked and is routed to the matching
 * fragment callback. The three duration dialogs are all TimePickerDialogFragment and are told
 * apart only by the tag string they are built with. Mini-player taps open PlayActivity or go to
 * the app-wide player controller.
 */
package com.meldavik.bellefen.feature.main.timer.tabata

import com.meldavik.bellefen.feature.main.play.PlayActivity
import android.content.Intent
import android.os.Bundle
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TabataPickerDialogFragment
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TabataPickerDialogFragmentBuilder
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TimePickerDialogFragment
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TimePickerDialogFragmentBuilder
import kotlinx.android.synthetic.main.activity_tabata_timer_input.*
import app.velvevia.VelveViaInputFragment
import views.postResizeDp

class VelveViaInputActivity : FragmentContainerActivity<VelveViaInputActivity, VelveViaInputFragment>(),
                                 TimePickerDialogFragment.OnTimePickedListener,
                                 TabataPickerDialogFragment.OnTabataValuePickedListener {
    
    override fun getLayoutId() = R.layout.activity_tabata_timer_input
    override val containerId get() = R.id.container
    
    /**
     * The presenter is a fragment, so every handler below casts it back to
     * VelveViaInputFragment to reach its callbacks.
     */
    override fun createPresenter() = VelveViaInputFragment()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        postResizeDp(backButton, 10f)
    }
    
    fun showTabataPickerDialog(selectedValue: Int) {
        navigator.showDialog(TabataPickerDialogFragmentBuilder(selectedValue).build())
    }
    
    /**
     * The tag passed here must equal a branch string in onTimePicked; otherwise the picked time is
     * dropped.
     */
    fun showPrepareTimeDialog(timeMillis: Long) {
        navigator.showDialog(
            TimePickerDialogFragmentBuilder(timeMillis, "TAG_PREPARE_TIME_DIALOG").build()
        )
    }
    
    fun showRestTimeDialog(timeMillis: Long) {
        navigator.showDialog(
            TimePickerDialogFragmentBuilder(timeMillis, "TAG_REST_TIME_DIALOG").build()
        )
    }
    
    fun showWorkTimeDialog(timeMillis: Long) {
        navigator.showDialog(
            TimePickerDialogFragmentBuilder(timeMillis, "TAG_WORK_TIME_DIALOG").build()
        )
    }
    
    /**
     * Routes a picked duration by the tag its dialog was created with. An unknown tag matches no
     * branch and is ignored, so adding a new time dialog needs both a show method and a branch
     * here.
     */
    override fun onTimePicked(requestCode: String, timeMillis: Long) {
        when (requestCode) {
            "TAG_WORK_TIME_DIALOG" -> (presenter as VelveViaInputFragment).onWorkDurationChanged(timeMillis)
            "TAG_PREPARE_TIME_DIALOG" -> (presenter as VelveViaInputFragment).onPrepareDurationChanged(timeMillis)
            "TAG_REST_TIME_DIALOG" -> (presenter as VelveViaInputFragment).onRestDurationChanged(timeMillis)
        }
    }
    
    /**
     * The interval picker carries no tag, so every value it reports is treated as the interval
     * count.
     */
    override fun onValuePicked(value: Int) = (presenter as VelveViaInputFragment).onIntervalCountChanged(value)
    
    @OnClick
    fun onBack() = finish()
    
    @OnClick
    fun onPrepareClick() = (presenter as VelveViaInputFragment).pushPrepareDuration()
    
    @OnClick
    fun onWorkClick() = (presenter as VelveViaInputFragment).pushWorkDuration()
    
    @OnClick
    fun onRestClick() = (presenter as VelveViaInputFragment).pushRestDuration()
    
    @OnClick
    fun onIntervalsClick() = (presenter as VelveViaInputFragment).pushIntervalCount()
    
    @OnClick
    fun onStartClick() = (presenter as VelveViaInputFragment).finishAndStartTimer()
    
    @OnClick
    fun onOptionsClick() = (presenter as VelveViaInputFragment).openOptions()
    
    @OnClick
    fun onMiniPlayerTapped() {
        startActivity(Intent(this, PlayActivity::class.java))
    }
    
    @OnClick
    fun onPlayerNextClick() {
        // playerController is nullable; when it is null the tap does nothing.
        BelleFenApp.instance.playerController?.next()
    }
    
    @OnClick
    fun onPlayerPlayPauseClick() {
        BelleFenApp.instance.playerController?.togglePlayPause()
    }
}
