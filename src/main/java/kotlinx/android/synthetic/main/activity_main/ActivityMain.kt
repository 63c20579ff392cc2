/*
 * Each property runs a fresh findViewById on the activity at every read and throws
 * NullPointerException when the view is absent. They work only after the main layout has been set,
 * and only on an activity that uses that layout.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseCompoundButton
import com.miguelcatalan.materialsearchview.MaterialSearchView

val Activity.searchView: MaterialSearchView get() = findViewById<MaterialSearchView>(R.id.searchView)!!
val Activity.searchSuggestionContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.searchSuggestionContainer)!!
val Activity.drawerLayout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)!!
val Activity.navigationView: NavigationView get() = findViewById<NavigationView>(R.id.navigationView)!!
val Activity.versionNameView: TextView get() = findViewById<TextView>(R.id.versionNameView)!!
val Activity.playerTitle: TextView get() = findViewById<TextView>(R.id.playerTitle)!!
val Activity.playerAuthor: TextView get() = findViewById<TextView>(R.id.playerAuthor)!!
val Activity.playerPlayPause: ImageView get() = findViewById<ImageView>(R.id.playerPlayPause)!!
val Activity.playerNext: ImageView get() = findViewById<ImageView>(R.id.playerNext)!!
val Activity.imageViewPlayerThumbnail: ImageView get() = findViewById<ImageView>(R.id.imageViewPlayerThumbnail)!!
/**
 * Both tab buttons are typed as BaseCompoundButton. The generic cast is unchecked, so a different
 * widget under these ids fails with ClassCastException where the value is used.
 */
val Activity.compoundButtonExplore: BaseCompoundButton get() = findViewById<BaseCompoundButton>(R.id.compoundButtonExplore)!!
val Activity.compoundButtonMyMusic: BaseCompoundButton get() = findViewById<BaseCompoundButton>(R.id.compoundButtonMyMusic)!!
