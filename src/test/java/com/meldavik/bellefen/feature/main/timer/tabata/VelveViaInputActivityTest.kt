/*
 * Runs the tabata timer through the player service with RxJava's computation scheduler on a
 * TestScheduler. The first test sets stage times and rounds through the input activity's callbacks
 * and starts the timer. It then records each stage the service reports while running and advances
 * the virtual clock until the timer finishes. The other tests check that the time picker opens at
 * the stored time, and that option switches survive the options activity being destroyed and
 * rebuilt.
 */
package com.meldavik.bellefen.feature.main.timer.tabata

import android.media.SoundPool
import android.view.View
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.velvevia.TabataPlayer
import app.velvevia.VelveViaPreferences
import com.meldavik.bellefen.feature.main.timer.tabata.options.VelveViaOptionsActivity
import app.velvevia.TabataPlayer.Stage as s
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.idle
import com.meldavik.bellefen.feature.main.timer.v
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class VelveViaInputActivityTest {
    /**
     * The virtual clock the tabata player ticks on once it is installed as the computation
     * scheduler.
     */
    private val clock = TestScheduler()

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun aShortTabataRunsThroughItsStagesWithCuesAndFinishes() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TimerTestSupport.installPlayerService()
        val input = Robolectric.buildActivity(VelveViaInputActivity::class.java).setup().get()
        // Times are given in milliseconds: 2 s to prepare, 3 s of work and 2 s of rest, and
        // onValuePicked(2) sets two rounds.
        input.onTimePicked("TAG_PREPARE_TIME_DIALOG", 2000)
        input.onTimePicked("TAG_WORK_TIME_DIALOG", 3000)
        input.onTimePicked("TAG_REST_TIME_DIALOG", 2000)
        input.onValuePicked(2)
        val stages = mutableListOf<TabataPlayer.Stage>()
        // A stage is recorded only while the state is RUNNING and only when it differs from the
        // last one recorded, so repeated ticks of one stage add a single entry.
        BelleFenPlayerService.tabataStatus.subscribe { if (it.state == TabataPlayer.State.RUNNING && stages.lastOrNull() != it.stage) stages += it.stage }

        input.v<View>(R.id.button_start).performClick()
        idle()
        assertEquals(VelveViaActivity::class.java.name, shadowOf(input).nextStartedActivity.component!!.className)
        // Twenty seconds covers 2 s of preparation plus two rounds of 3 s work and 2 s rest, 12 s
        // in all, with room to reach FINISHED.
        repeat(20) { clock.advanceTimeBy(1, TimeUnit.SECONDS); idle() }


        // Each of the two rounds yields WORK then REST after the single PREP.
        assertEquals(listOf(s.PREP, s.WORK, s.REST, s.WORK, s.REST), stages)
        assertEquals(TabataPlayer.State.FINISHED, BelleFenPlayerService.tabataStatus.value!!.state)
        // The player's private soundPool field is read by reflection, so Robolectric's shadow can
        // say which sound resources were played.
        val pool = TabataPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(TimerTestSupport.service.tabataPlayer) as SoundPool
        for (cue in listOf(R.raw.start, R.raw.work, R.raw.rest, R.raw.tone, R.raw.intervals_complete))
            assertTrue("cue $cue", shadowOf(pool).wasResourcePlayed(cue))
    }

    @Test
    fun theTimePickerOpensAtTheStoredTimeAndReturnsThePickedOne() {
        TimerTestSupport.installPlayerService()
        val input = Robolectric.buildActivity(VelveViaInputActivity::class.java).setup().get()
        // 95000 ms is 1 minute 35 seconds, which the picker should split into 1 and 35.
        input.onTimePicked("TAG_PREPARE_TIME_DIALOG", 95000)
        input.v<View>(R.id.tabata_prepare).performClick()
        idle()
        val picker = input.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView
        assertEquals(1, picker.v<NumberPicker>(R.id.minutesPicker).value)
        assertEquals(35, picker.v<NumberPicker>(R.id.secondsPicker).value)
        picker.v<NumberPicker>(R.id.minutesPicker).value = 2
        picker.v<View>(R.id.buttonDone).performClick()
        idle()
        // Only the minutes were changed, so the picked time is 2 minutes and the untouched 35
        // seconds: 02:35.
        assertEquals("02:35", input.v<TextView>(R.id.tabata_prepare).text)
    }

    @Test
    fun theOptionsReopenShowingTheStoredSettings() {
        TimerTestSupport.installPlayerService()
        val input = Robolectric.buildActivity(VelveViaInputActivity::class.java).setup().get()
        input.v<View>(R.id.button_options).performClick()
        val opened = shadowOf(input).nextStartedActivity
        val options = Robolectric.buildActivity(VelveViaOptionsActivity::class.java, opened).setup()
        // Every setting is on until it is turned off.
        assertTrue(options.get().v<CompoundButton>(R.id.switch_work).isChecked)
        options.get().v<CompoundButton>(R.id.switch_work).performClick()
        // The activity is destroyed and a new one built from the same intent, so the switch state
        // must come from storage.
        options.pause().stop().destroy()

        val again = Robolectric.buildActivity(VelveViaOptionsActivity::class.java, opened).setup().get()
        assertFalse(again.v<CompoundButton>(R.id.switch_work).isChecked)
        // Only the work switch was turned off; the rest switch keeps its default.
        assertTrue(again.v<CompoundButton>(R.id.switch_rest).isChecked)
        again.v<CompoundButton>(R.id.switch_work).performClick()
        // Turning the switch back on is written straight to the shared preferences object.
        assertTrue(VelveViaPreferences.INSTANCE.isPlayWorkSound)
    }
}
