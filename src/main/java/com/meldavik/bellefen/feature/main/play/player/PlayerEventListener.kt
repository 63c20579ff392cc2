/*
 * Routes each value this ThrowingConsumer receives to one of three receivers picked by kind: 0
 * goes to a service status observer, 1 to a player fragment, and any other value to the service's
 * static tabata handler.
 */
package com.meldavik.bellefen.feature.main.play.player

import app.function.ThrowingConsumer
import app.player.PlayerControl
import app.velvevia.TabataPlayer

class PlayerEventListener(val target: Any?, val kind: Int) : ThrowingConsumer {
    override fun accept(o: Any?) {
        // The target and o must match kind, or the cast throws.
        when (kind) {
            0 -> (target as BelleFenPlayerService.PlaybackStatusObserver).onStatusChanged(o as PlayerControl.PlayerStatus)
            1 -> {
                val fragment = target as PlayerFragment
                val status = o as PlayerControl.PlayerStatus
                // The fragment is updated on the UI thread of its activity
                fragment.activity?.runOnUiThread { fragment.updatePlayerStatus(status) }
            }
            else -> BelleFenPlayerService.handleTabataStatus(target as BelleFenPlayerService, o as TabataPlayer.TabataPlayerStatus)
        }
    }
}
