package app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hands Robolectric the player service's binder, which BelleFenApp connects to when the first activity is created. */
fun bindPlayerService(app: Application) {
    val service = Robolectric.buildService(BelleFenPlayerService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BelleFenPlayerService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
}
