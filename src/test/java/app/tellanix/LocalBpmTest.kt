package app.tellanix

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.DocumentsContract
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.TestHost
import app.browse.waitFor
import app.bpm.local.LocalBpmConfirmPresenter
import app.player.PlayerTestHost.play
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.local.AddLocalTrack
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** Local files on the playlist create screen (the screen that offers them): BPM found, then set by tap tempo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class LocalBpmTest {

    /** Frames follow the clock the test advances, so taps are exactly as far apart as the test says. */
    @Before
    fun frameClock() = ShadowChoreographer.setPaused(true)

    private fun confirmScreen(file: File) = pickLocalFile(Robolectric.buildActivity(PlaylistCreationActivity::class.java).setup(), file)

    private fun LocalBpmConfirmFragment.row() =
        requireView().findViewById<RecyclerView>(R.id.localBPMRecyclerView)!!.findViewHolderForAdapterPosition(0)!!.itemView

    /** Opens the row's picker, taps [times] times [everyMillis] apart, lets the picker settle, optionally resets, and presses Done. */
    private fun LocalBpmConfirmFragment.tap(times: Int, everyMillis: Long, reset: Boolean = false): Int {
        row().performClick()
        play(1000)
        val picker = childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        repeat(times) {
            if (it > 0) play(everyMillis)
            picker.requireView().findViewById<View>(R.id.bpmTap)!!.performClick()
        }
        play(1000)
        if (reset) picker.requireView().findViewById<View>(R.id.bpmReset)!!.performClick().also { play(1000) }
        picker.requireView().findViewById<View>(R.id.pickerDoneButton)!!.performClick()
        play(20)
        return (presenter as LocalBpmConfirmPresenter).getTrack(0).bpm
    }

    @Test
    fun aLocalFilesBpmIsFoundThenSetByFourTapsAndItJoinsThePlaylist() {
        val confirm = confirmScreen(clickTrack(120))
        assertEquals(120f, (confirm.presenter as LocalBpmConfirmPresenter).getTrack(0).bpm.toFloat(), 3f)

        // Four taps 600 ms apart: 100 BPM, shown on the row.
        assertEquals(100, confirm.tap(4, 600))
        assertEquals("100", confirm.row().findViewById<BaseTextView>(R.id.text_track_name)!!.text.toString())

        // Confirm: the file joins the playlist being built, at that BPM.
        val activity = confirm.requireActivity() as PlaylistCreationActivity
        confirm.requireView().findViewById<View>(R.id.bpmConfirmButton)!!.performClick()
        play(20)
        val track = activity.selectionState.tracks.single() as AddLocalTrack
        assertEquals("clicks120.wav" to 100, File(track.filePath).name to track.bpm)
    }

    @Test
    fun tapTempoRules() {
        val confirm = confirmScreen(clickTrack(90))
        val found = (confirm.presenter as LocalBpmConfirmPresenter).getTrack(0).bpm
        // Two taps are not enough: the value shown on opening stays.
        assertEquals(found, confirm.tap(2, 500))
        // Steady taps: n taps span n - 1 beats (5 taps 500 ms apart = 120 BPM, not 150).
        assertEquals(120, confirm.tap(5, 500))
        // Reset returns to the BPM the file was analysed at.
        assertEquals(found, confirm.tap(4, 750, reset = true))
        // Cancel sets no BPM and leaves Confirm usable.
        confirm.row().performClick()
        play(1000)
        confirm.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView().findViewById<View>(R.id.pickerCancelButton)!!.performClick()
        play(20)
        assertEquals(found, (confirm.presenter as LocalBpmConfirmPresenter).getTrack(0).bpm)
        assertTrue(confirm.requireView().findViewById<View>(R.id.bpmConfirmButton)!!.isEnabled)
    }

    /** Picked through the media documents provider: an audio item resolves to its file, a kind it does not hold is skipped. */
    @Test
    fun aMediaDocumentResolvesToItsFile() {
        val file = clickTrack(120)
        val app = RuntimeEnvironment.getApplication()
        val documents = ComponentName(app, "media.documents")
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply { packageName = app.packageName; name = documents.className; authority = MEDIA_DOCUMENTS })
        shadowOf(app.packageManager).addIntentFilterForProvider(documents, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").db.execSQL("INSERT INTO audio VALUES (42, ?)", arrayOf(file.path))
        val picked = ClipData.newRawUri(null, DocumentsContract.buildDocumentUri(MEDIA_DOCUMENTS, "document:7"))
        picked.addItem(ClipData.Item(DocumentsContract.buildDocumentUri(MEDIA_DOCUMENTS, "audio:42")))
        val confirm = pickLocalFile(Robolectric.buildActivity(PlaylistCreationActivity::class.java).setup(), file, Intent().apply { clipData = picked })
        assertEquals(listOf(file.path), (confirm.presenter as LocalBpmConfirmPresenter).getItems().map { it.filePath })
    }

    /** The media store's audio table, in SQLite as on a device. */
    class MediaStoreProvider : ContentProvider() {
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply { execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT)") }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("audio", projection, selection, args, null, null, sort)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private companion object { const val MEDIA_DOCUMENTS = "com.android.providers.media.documents" }
}

/** A 10 s mono 16-bit WAV of short 1 kHz clicks at [bpm]. */
fun clickTrack(bpm: Int): File {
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

/** On a playlist create screen, picks [file] (or the picker's [result]) through the "local files" row; returns its BPM confirm screen once analysed. */
fun pickLocalFile(controller: ActivityController<out AppCompatActivity>, file: File, result: Intent = Intent().setData(Uri.fromFile(file))): LocalBpmConfirmFragment {
    val activity = controller.get()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    activity.findViewById<View>(R.id.addTrack)!!.performClick()
    play(20)
    (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.address)!!.performClick()
    val chooser = shadowOf(activity).nextStartedActivityForResult
    controller.pause()
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result)
    controller.resume()
    play(20)
    val confirm = activity.supportFragmentManager.findFragmentByTag("bpm_confirmation_tag") as LocalBpmConfirmFragment
    waitFor("the BPM") { (confirm.presenter as LocalBpmConfirmPresenter).getTrack(0).bpm != 0 }
    play(20)
    return confirm
}
