package app.browse

import android.os.Looper
import android.widget.TextView
import app.TestHost
import app.dialog.BulletPointDialogBuilder
import com.meldavik.bellefen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class AlbumDescriptionDialogTest {

    @Test fun firstLineIsTheHeadingTheRestAreBullets() {
        val controller = Robolectric.buildActivity(BrowseHostActivity::class.java).setup()
        val host = controller.get()
        val dialog = BulletPointDialogBuilder(arrayOf("Tempo Run Vol. 1", " 4 tracks at 150-170 BPM ", "Warm-up included")).build()
        dialog.show(host.supportFragmentManager, "description")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("Tempo Run Vol. 1", view.findViewById<TextView>(R.id.textView_heading)!!.text.toString())
        assertEquals("4 tracks at 150-170 BPM\nWarm-up included", view.findViewById<TextView>(R.id.textView_creations)!!.text.toString())
        view.findViewById<TextView>(R.id.button_okay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        controller.destroy()
    }
}
