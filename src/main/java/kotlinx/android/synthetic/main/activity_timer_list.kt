package kotlinx.android.synthetic.main.activity_timer_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R

val Activity.timersList: RecyclerView get() = findViewById<RecyclerView>(R.id.timersList)!!
/** The back button carries the id its _ViewBinding binds (button_back). */
val Activity.backButton: View get() = findViewById<View>(R.id.button_back)!!
