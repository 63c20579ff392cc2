/*
 * Drives the settings screen. On attach it binds the preference subjects to the screen's switches.
 * It also runs a sync check: requestSync fetches sync items, onGetResponse stores them and fetches
 * playlists, and getPlaylistResponse stores those and calls showSyncPrompt. showSyncPrompt merges
 * both cached lists into downloadables and hands them to DownloadSyncManager. Its callbacks show
 * an error or one of two dialogs. onPostSyncResponse deletes the local files directory and starts
 * the chain again.
 */
package settings

import androidx.appcompat.app.AlertDialog
import app.algolia.NetworkClient
import app.core.ResourceHelper
import app.dialog.AppFiles
import app.download.DownloadSyncManager
import app.download.Downloadable
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.google.android.material.snackbar.Snackbar
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.device.SyncItems
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import com.meldavik.bellefen.core.network.model.playlist.GetPlaylistResponseModel
import com.meldavik.bellefen.feature.main.side.settings.SettingsActivity
import kotlinx.android.synthetic.main.activity_settings.*
import net.dralafen.Subscribe

class SettingsPresenter : BasePresenter<SettingsActivity, MainView>() {

    /**
     * Cached from the latest responses and replaced by each new one. A null value means nothing
     * has arrived yet, and showSyncPrompt skips it.
     */
    private var syncItems: SyncItems? = null
    private var playlistResponse: GetPlaylistResponseModel? = null

    override fun onAttach() {
        super.onAttach()
        // BehaviorSubjects emit their current value on subscribe, so the switches show the stored
        // settings as soon as the view attaches. The subscriptions are kept in disposables.
        disposables.addAll(
        SettingsPrefs.getKeepPhoneUnlocked().subscribe(
            { b -> view.keepPhoneUnlockedSwitch.isChecked = b }
        ),
        SettingsPrefs.getAlertCellularUse().subscribe(
            { b -> updateCellularSwitch(this, b) }
        ),
        SettingsPrefs.getUseCellularData().subscribe(
            { b ->
                    updateSwitchesEnabled(this, b)
                }
        )
        )
    }

    @Subscribe
    fun getPlaylistResponse(getPlaylistResponseModel: GetPlaylistResponseModel) {
        view.hideLoading()
        playlistResponse = getPlaylistResponseModel
        showSyncPrompt(false)
    }

    fun requestSync() {
        // The response class passed here is SyncItems, the type taken by the onGetResponse handler
        // below.
        executeCall(NetworkClient.createService(DeviceApi::class.java).syncs,
            SyncItems::class.java)
    }

    fun showForcedSyncPrompt() {
        showSyncPrompt(true)
    }

    @Subscribe
    fun onGetResponse(items: SyncItems) {
        view.hideLoading()
        this.syncItems = items
        // Requests playlists only after the sync items are stored, so by the time
        // getPlaylistResponse calls showSyncPrompt, both caches can be filled.
        executeCall(NetworkClient.createService(PlaylistApi::class.java).playlists,
            GetPlaylistResponseModel::class.java)
    }

    @Subscribe
    fun onPostSyncResponse(response: SyncResponseModel) {
        view.hideLoading()
        // Removes the whole local files directory, then re-requests the sync lists, which runs the
        // check again.
        AppFiles.getDirectory().deleteRecursively()
        requestSync()
    }

    /**
     * Example: with three sync items and no playlist response, toCheck holds three entries. With
     * both caches null it stays empty, and only the "checking" snackbar appears.
     */
    private fun showSyncPrompt(force: Boolean) {
        Snackbar.make(view.settingsLayout,
            ResourceHelper.getString(R.string.sync_checking),
            Snackbar.LENGTH_SHORT).show()
        val toCheck = ArrayList<Downloadable>()
        val items = syncItems
        if (items != null) toCheck.addAll(items.getAllSyncItems())
        val playlists = playlistResponse
        if (playlists != null) toCheck.addAll(playlists)
        if (toCheck.isNotEmpty()) {
            disposables.addAll(
                DownloadSyncManager.observeDownloadsWithCheck(toCheck,
                    force,
                    {
                        view.showError(ResourceHelper.getString(R.string.no_items_to_sync))
                    },
                    {
                        AlertDialog.Builder(view, R.style.AppTheme_Dialog_Alert).apply {
                            setTitle(R.string.sync_all)
                            setMessage(R.string.sync_all_message)
                            setPositiveButton(R.string.sync_all_confirm) { _, _ -> }
                            setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            create().show()
                        }
                    },
                    {
                        AlertDialog.Builder(view, R.style.AppTheme_Dialog_Alert).apply {
                            setTitle(R.string.power_save_title)
                            setMessage(R.string.power_save_description)
                            // After closing the dialog, this reruns the check with force set to
                            // true.
                            setPositiveButton(R.string.go_to_settings) { dialog, _ -> dialog.dismiss(); showForcedSyncPrompt() }
                            setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            create().show()
                        }
                    })
                    .subscribe({ }, { showError(this, it) })
            )
        }
    }

    companion object {
        // Cellular data use also enables or disables the cellular alert switch
        private fun updateSwitchesEnabled(presenter: SettingsPresenter, enabled: Boolean) {
            // The use-cellular switch mirrors the setting, and the alert switch can only be
            // changed while cellular use is on.
            presenter.view.useCellularSwitch.isChecked = enabled
            presenter.view.alertCellularSwitch.isEnabled = enabled
        }

        private fun showError(presenter: SettingsPresenter, e: Throwable) {
            e.message?.let { presenter.view.showError(it) }
        }

        /**
         * Reflects alertCellularUse, which also changes whenever useCellularData is saved.
         */
        private fun updateCellularSwitch(presenter: SettingsPresenter, b: Boolean) {
            presenter.view.alertCellularSwitch.isChecked = b
        }
    }
}
