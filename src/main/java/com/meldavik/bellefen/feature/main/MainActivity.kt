/*
 * Hosts the main screen: a drawer, a bottom bar that switches between a home fragment and a
 * my-music fragment, a search overlay and a mini player. onResume subscribes to the player status
 * stream and onPause disposes of it. Each emission goes through updatePlayerStatus, which compares
 * it with lastPlayerStatus so only the changed parts of the mini player are redrawn. displayMode
 * decides whether the navigation icon opens the drawer or acts as back. When the activity is
 * started with the migration flag, legacy media folders are reported to the server through the
 * presenter once the storage permission is held, and a dialog is shown if the subscription has
 * expired.
 */
package com.meldavik.bellefen.feature.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import app.algolia.NetworkTokenManager
import app.album.ui.SearchPresenter
import app.album.ui.SearchResultsFragment
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.device.LegacySyncItems
import com.meldavik.bellefen.core.network.model.device.SyncItems
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import com.meldavik.bellefen.core.ui.BaseCompoundButton
import com.meldavik.bellefen.feature.main.play.PlayActivity
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import com.meldavik.bellefen.feature.main.timer.TimerListActivity
import com.meldavik.bellefen.feature.main.timer.interval.TimerDisplayActivity
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity
import app.dialog.AppFiles
import app.dialog.DialogClickListener
import app.dialog.DismissDialogListener
import app.dialog.MainPresenter
import app.dialog.MediaFolderFilter
import fragments.addFragment
import fragments.replaceFragment
import home.HomeFragmentFactory
import app.interval.IntervalPlayer
import app.analytics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*
import mymusic.MyMusicFragmentFactory
import app.algolia.NetworkClient
import permissions.hasPermission
import app.player.PlayerControl
import app.velvevia.TabataPlayer
import app.async.AccountManager
import app.async.getAlbumImageUrl
import utils.loadImageUrl

class MainActivity : FragmentContainerActivity<MainActivity, MainPresenter>(),
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    companion object {
        /**
         * Any value other than DEFAULT_MODE, this one included, gives a search navigation icon and
         * makes navigateUp act as back.
         */
        const val NONE = 0

        // Mode in which the navigation icon opens the drawer
        internal const val DEFAULT_MODE = 1

        // Updates the mini player from the latest player status
        @JvmStatic
        fun updatePlayerStatus(
                status: PlayerControl.PlayerStatus,
                activity: MainActivity
        ) {
            // Unless there is both a playlist and a current track, the player is treated as empty
            // and the else branch resets every view.
            val playlist = status.playlist
            val currentTrack = status.currentTrack
            if (playlist != null && currentTrack != null) {
                val lastPlayerStatus = activity.lastPlayerStatus
                // Each of the three checks below redraws only when its part differs from the
                // previous status, or on the first status after lastPlayerStatus was cleared by
                // onPause or an empty status.
                if (lastPlayerStatus == null || lastPlayerStatus.currentTrack != currentTrack) {
                    activity.playerTitle.text =
                            currentTrack.title
                    activity.playerAuthor.text =
                            currentTrack.originalArtist
                }
                if (lastPlayerStatus == null || lastPlayerStatus.state != status.state) {
                    activity.playerPlayPause.apply {
                        setImageResource(
                                when (status.state) {
                                    // State 1 shows the pause icon; every other state shows play.
                                    1 ->
                                        R.drawable.ic_player_pause
                                    else -> R.drawable.ic_player_play
                                }
                        )
                        isEnabled = true
                    }
                }
                // The thumbnail is reloaded only when the album image URL derived from the
                // playlist changes, so a track change within the same album keeps the loaded
                // image.
                if (lastPlayerStatus == null || getAlbumImageUrl(lastPlayerStatus.playlist) != getAlbumImageUrl(status.playlist)) {
                    val imageUrl = getAlbumImageUrl(status.playlist)
                    val player = activity.imageViewPlayerThumbnail
                    loadImageUrl(
                            imageUrl = imageUrl,
                            imageView = player,
                            errorResourceId = R.drawable.ic_play_placeholder,
                            placeholderResourceId = R.drawable.ic_play_placeholder
                    )
                }

                // Stored after the checks so the next emission is compared against this one.
                activity.lastPlayerStatus = status
            } else {
                // Clearing it makes the next non-empty status redraw the title, the button and the
                // thumbnail in full.
                activity.lastPlayerStatus = null
                activity.playerTitle.text =
                        activity.getString(R.string.player_dashboard_empty)
                activity.playerAuthor.text = ""
                activity.playerPlayPause.apply {
                    setImageResource(R.drawable.ic_player_play)
                    isEnabled = false
                }
                activity.imageViewPlayerThumbnail.setImageResource(
                        R.drawable.ic_play_placeholder
                )
            }
            // Runs after both branches, so Next follows hasNext even when nothing is loaded.
            activity.playerNext.isEnabled =
                    status.hasNext()
        }
    }

    /**
     * Previous status used by updatePlayerStatus to skip unchanged redraws; null forces a full
     * redraw.
     */
    private var lastPlayerStatus: PlayerControl.PlayerStatus? = null
    /**
     * Subscription to the player status stream, opened in onResume and disposed of in onPause.
     */
    private var playerSubscription: Disposable? = null
    /**
     * Setting it also swaps the navigation icon, and navigateUp reads it to choose between opening
     * the drawer and going back.
     */
    var displayMode = DEFAULT_MODE
        set(value) {
            field = value
            when (value) {
                DEFAULT_MODE -> {
                    setNavigationIcon(R.drawable.ic_menu, null)
                }
                else -> {
                    setNavigationIcon(R.drawable.ic_search, R.color.colorWhite)
                }
            }
    }

    /**
     * Does nothing unless the legacy directory exists and is a directory. Otherwise it collects
     * the name of each entry accepted by MediaFolderFilter into a SyncItems request and sends it
     * through the presenter without a loading indicator.
     */
    private fun syncLegacyItems() {
        if (AppFiles.legacyDirectory().exists() && AppFiles.legacyDirectory().isDirectory) {
            val main = presenter as MainPresenter
            val folder = AppFiles.legacyDirectory()
            val newItems = SyncItems(
                    null, null, null, null, 1355, null, 47
            )
            // When listFiles returns null, no names are added and the request is still sent.
            folder.listFiles(MediaFolderFilter)?.forEach { file ->
                newItems.legacyAlbums?.add(
                    LegacySyncItems(
                        file.name
                    )
                )
            }
            main.executeCall(NetworkClient.createService(DeviceApi::class.java).addSync(newItems),
                SyncResponseModel::class.java, showLoading = false)
        }
    }

    /**
     * Shown only when AccountManager reports an expired subscription; OK is handled by
     * DialogClickListener with this activity and 0, and Cancel by the shared dismiss listener.
     */
    private fun showMigrationDialog() {
        if (AccountManager.isSubscriptionExpired()) {
            val builder = AlertDialog.Builder(this,
                R.style.AppTheme_Dialog)
            builder.setTitle(R.string.main_activity_legacy_market_dialog_title)
            builder.setMessage(R.string.main_activity_legacy_market_dialog_message)
            builder.setPositiveButton(R.string.ok,
                DialogClickListener(this, 0))
                .setNegativeButton(R.string.dcc_cancel,
                    DismissDialogListener.instance)
                .create()
                .show()
        }
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)

        // Added once, outside the back stack; after recreation the restored one is kept. onQueryTextChange
        // finds it again through this tag.
        if (navigator.findFragmentByTag<SearchResultsFragment>("search_fragment_tag") == null) {
            navigator.addFragment(
                    fragment = SearchResultsFragment(),
                    tag = "search_fragment_tag",
                    addToBackStack = false,
                    containerViewId = R.id.searchSuggestionContainer
            )
        }

        // On a fresh start the home tab is selected; after recreation the restored fragments are
        // kept.
        if (savedInstanceState == null) {
            showHomeTab()
        }

        // If the permission is already granted, the sync and the dialog run now; otherwise they
        // run from onRequestPermissionsResult after the user answers request 123.
        if (intent.getBooleanExtra("prompt_migration_key", false)) {
            if (hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                syncLegacyItems()
                showMigrationDialog()
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 123)
            }
        }

        // Assigned explicitly because a Kotlin property initializer does not call the setter, so
        // the menu icon would otherwise never be set.
        displayMode = DEFAULT_MODE
        setupNavigation()
        navigationView.setNavigationItemSelectedListener(DrawerMenuHandler(this))
        // Kind 5 of app/callbacks/DispatchRunnable, which stays out of the build: onboarding (which
        // logs out) only without a token; a signed-in user gets the drawer's customer info.
        navigationView.post {
            if (!NetworkTokenManager.hasToken()) presenter.openOnboarding() else presenter.observeSubscription()
        }

        // Fills the version string with fixed values plus the device's Android release,
        // manufacturer and model.
        versionNameView.text = getString(
            R.string.main_activity_version,
            "4.4.9",
            249,
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL)
        // Selecting the title and author views lets marquee scrolling run when the layout enables
        // it.
        playerTitle.isSelected = true
        playerAuthor.isSelected = true
    }

    /**
     * Submitting is consumed with no action, because results already follow typing through
     * onQueryTextChange.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_main

    override val containerId: Int
        get() = R.id.fragmentContainer

    override fun navigateUp() {
        when (displayMode) {
            DEFAULT_MODE -> drawerLayout.openDrawer(GravityCompat.START)
            else -> onBackPressed()
        }
    }

    /**
     * The view is made visible when the fade-in starts; onSearchViewClosed hides it only after the
     * fade-out ends, so both animations can be seen.
     */
    override fun onSearchViewShown() {
        searchSuggestionContainer.animate().alpha(1f).withStartAction { searchSuggestionContainer.visibility = View.VISIBLE }.start()
    }

    override fun onSearchViewClosed() {
        // Kind 3 of ui/actions/ActionRunnable, which stays out of the build.
        searchSuggestionContainer.animate().alpha(0f).withEndAction {
            searchSuggestionContainer.visibility = View.GONE
            Analytics.onOverlayHidden()
        }.start()
    }

    /**
     * Each text change restarts the search in the tagged results fragment, with null treated as
     * empty text; if that fragment is not found, the change is ignored.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        (navigator.findFragmentByTag("search_fragment_tag") as SearchResultsFragment?)
            ?.apply {
                (presenter as SearchPresenter).startNewSearch(newText ?: "")
            }
        return true
    }

    /**
     * Back closes an open search first. Otherwise it pops the top fragment's child back stack, and
     * only when that stack is empty does home finish the activity and my-music return to home;
     * other tags do nothing.
     */
    override fun onBackPressed() {
        when {
            searchView.isSearchOpen() -> searchView.closeSearch()
            else -> {
                val fragment = navigator.fragments.last()
                if (fragment.childFragmentManager.backStackEntryCount == 0)
                    when (fragment.tag) {
                        "TAG_HOME_FRAGMENT" -> finish()
                        "TAG_MY_MUSIC_FRAGMENT" -> showHomeTab()
                    }
                else
                    fragment.childFragmentManager.popBackStack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu!!)

        // Ties the search view to the action_search item so that tapping the item opens it.
        searchView.setMenuItem(menu.findItem(R.id.action_search))

        return true
    }

    /**
     * Stops status updates while paused and clears lastPlayerStatus, so the first emission after
     * onResume redraws the whole mini player.
     */
    override fun onPause() {
        playerSubscription?.apply {
            if (!isDisposed) {
                dispose()
                playerSubscription = null
            }
        }
        lastPlayerStatus = null
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
        grantResults: IntArray) {
        // The dialog is shown for every permission result. Syncing needs request 123 and a
        // permission that is now granted; otherwise the call goes to the superclass.
        showMigrationDialog()
        if (requestCode == 123 && hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            syncLegacyItems()
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @OnClick(R.id.compoundButtonExplore)
    fun onHomeClick(checkable: BaseCompoundButton) {
        // A click on a tab that is already checked is ignored.
        if (!checkable.isChecked) {
            showHomeTab()
        }
    }

    @OnClick(R.id.compoundButtonMyMusic)
    fun onMyMusicClick(checkable: BaseCompoundButton) {
        if (!checkable.isChecked) {
            // Unchecks both tabs and then checks my-music, so exactly one tab stays checked; an
            // existing fragment with the tag is reused instead of being created again.
            val tab = compoundButtonMyMusic
            compoundButtonExplore.isChecked = false
            compoundButtonMyMusic.isChecked = false
            tab.isChecked = true
            navigator.replaceFragment(
                    fragment = navigator.findFragmentByTag("TAG_MY_MUSIC_FRAGMENT")
                            ?: MyMusicFragmentFactory().create(),
                    tag = "TAG_MY_MUSIC_FRAGMENT",
                    allowStateLoss = false)
        }
    }

    @OnClick(R.id.timerTab)
    fun onTimerClick(checkable: BaseCompoundButton) {
        // Opens the screen for the active timer: a running tabata player comes first, then an
        // interval player in state 2 with a timer, whose id is passed as an extra, and otherwise
        // the timer list. In state 2 with no timer, nothing opens.
        if (!checkable.isChecked) {
            val manager = BelleFenPlayerService.tabataStatus.value
            if (manager?.state == TabataPlayer.State.RUNNING) {
                startActivity(Intent(this, VelveViaActivity::class.java))
            } else {
                val value = BelleFenPlayerService.intervalStatus().value as IntervalPlayer.IntervalPlayerStatus?
                if ((value?.state ?: 0) == 2) {
                    val timerStatus = BelleFenPlayerService.intervalStatus().value as IntervalPlayer.IntervalPlayerStatus?
                    val timer = timerStatus?.timer
                    if (timer != null) {
                        val intent = Intent(this, TimerDisplayActivity::class.java)
                        intent.putExtra("extra_timer", timer.timerId)
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(this, TimerListActivity::class.java))
                }
            }
        }
    }

    @OnClick(R.id.playerPlayPause)
    fun onPlayerPlayPauseClick() {
        // Both player buttons do nothing when no player controller exists.
        val controller = BelleFenApp.instance.playerController
        controller?.playPause()
    }

    @OnClick(R.id.playerNext)
    fun onPlayerNextClick() {
        val controller = BelleFenApp.instance.playerController
        controller?.skipToNext()
    }

    @OnClick(R.id.main_bottomSheet)
    fun onPlayerClick() {
        startActivity(Intent(this, PlayActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Subscribes only when both a controller and its status flow exist; emissions are observed
        // on the main thread because updatePlayerStatus touches views.
        BelleFenApp.instance.playerController?.statusFlow?.let { statusFlow ->
            playerSubscription = statusFlow
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { updatePlayerStatus(it, this) }
        }
    }

    fun showHomeTab() {
        // Uses the same exclusive tab check as my-music and reuses the tagged home fragment when
        // one is present.
        val tab = compoundButtonExplore
        compoundButtonExplore.isChecked = false
        compoundButtonMyMusic.isChecked = false
        tab.isChecked = true
        navigator.replaceFragment(
                fragment = navigator.findFragmentByTag("TAG_HOME_FRAGMENT")
                        ?: HomeFragmentFactory().create(),
                tag = "TAG_HOME_FRAGMENT",
                allowStateLoss = false)
    }
}
