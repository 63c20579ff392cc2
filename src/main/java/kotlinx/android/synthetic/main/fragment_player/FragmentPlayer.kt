/*
 * Finds three views in a PlayerFragment's view by id, and only PlayerFragment receivers get them.
 * requireView throws outside the view's lifetime, and a missing id throws NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_player

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.play.player.PlayerFragment

val PlayerFragment.linearLayoutControls: ViewGroup get() = requireView().findViewById(R.id.linearLayoutControls)!!!!
val PlayerFragment.recyclerViewTracks: RecyclerView get() = requireView().findViewById(R.id.recyclerViewTracks)!!!!
val PlayerFragment.playertoggleArrow: ImageView get() = requireView().findViewById(R.id.playertoggleArrow)!!!!
