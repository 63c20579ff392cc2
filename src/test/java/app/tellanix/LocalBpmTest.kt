package app.tellanix

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.bpm.local.LocalBpmConfirmArgs
import app.bpm.local.LocalBpmConfirmPresenter
import app.bpm.local.LocalBpmPickerArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.math.exp
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.UriPathUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class LocalBpmTest {

    /** A 10 s mono 16-bit WAV of short 1 kHz clicks at [bpm]. */
    private fun clickTrack(bpm: Int): File {
        val rate = 44100
        val samples = ShortArray(rate * 10)
        val step = rate * 60 / bpm
        var at = 0
        while (at + 441 < samples.size) {
            for (i in 0 until 441) samples[at + i] = (20000 * exp(-i / 80.0) * sin(2 * Math.PI * 1000 * i / rate)).toInt().toShort()
            at += step
        }
        val data = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { data.putShort(it) }
        return File(RuntimeEnvironment.getApplication().filesDir, "clicks$bpm.wav").apply { writeBytes(data.array()) }
    }

    /**
     * Taps [times] times, [everyMillis] apart. Done follows the last tap at once: in Robolectric the
     * picker's scroll settles on a row near (not at) the target, and a settled scroll takes that row.
     */
    private fun tap(picker: DialogFragment, times: Int, everyMillis: Long) = repeat(times) {
        if (it > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(everyMillis))
        picker.requireView().findViewById<View>(R.id.bpmTap)!!.performClick()
    }

    private fun done(picker: DialogFragment) {
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireView().findViewById<View>(R.id.pickerDoneButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLocalFilesBpmIsFound() {
        val host = Robolectric.buildActivity(CreateTestHost::class.java).setup().get()
        // The file comes back from the audio picker as a file:// Uri, turned into its path as the host does.
        val path = UriPathUtils.getPath(host, Uri.fromFile(clickTrack(120)))!!
        val confirm = LocalBpmConfirmArgs(false, arrayListOf(path)).createFragment()
        host.show(confirm)
        val presenter = confirm.presenter as LocalBpmConfirmPresenter
        waitFor { presenter.getTrack(0).bpm != 0 }
        assertEquals(120f, presenter.getTrack(0).bpm.toFloat(), 3f)
        val rows = confirm.requireView().findViewById<RecyclerView>(R.id.localBPMRecyclerView)!!
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals(presenter.getTrack(0).bpm.toString(), rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BaseTextView>(R.id.text_track_name)!!.text.toString())
        assertEquals(true, confirm.requireView().findViewById<View>(R.id.bpmConfirmButton)!!.isEnabled)

    }
}
