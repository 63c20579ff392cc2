/*
 * Finds the activity's device RecyclerView on each read; a missing view throws.
 */
package kotlinx.android.synthetic.main.activity_device_auth

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R

val Activity.deviceAuthRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.deviceAuthRecyclerView)!!
