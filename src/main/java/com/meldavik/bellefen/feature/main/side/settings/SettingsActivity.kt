/*
 * Settings screen that writes three switch states to SettingsPrefs, mirrors each one to analytics,
 * and syncs locally stored albums with the server. The download-all button needs the write-storage
 * permission. If the permission is missing, it is requested and the upload resumes in
 * onRequestPermissionsResult once granted. The upload builds a SyncItems request from the folder
 * names that NumericDirFilter accepts in the app's file directory and runs it through the
 * presenter. When that directory is absent, it asks the presenter for a plain sync instead.
 */
package com.meldavik.bellefen.feature.main.side.settings

import app.analytics.AnalyticsDispatcher
import android.Manifest
import android.os.Bundle
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import app.ui.base.BaseActivity
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.device.LegacySyncItems
import com.meldavik.bellefen.core.network.model.device.SyncItems
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import app.playback.events.ScreenName
import app.algolia.NetworkClient
import permissions.PermissionUtils
import settings.NumericDirFilter
import settings.SettingsPresenter
import settings.SettingsPrefs
import app.dialog.AppFiles

class SettingsActivity : BaseActivity<SettingsActivity, SettingsPresenter>() {
    override fun createPresenter(): SettingsPresenter = SettingsPresenter()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AnalyticsDispatcher.logScreen(ScreenName.DataSettings, null)
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override val titleResId: Int
        get() = R.string.txt_title_settings

    /**
     * Each switch handler pushes the new checked value into its preference subject and passes the
     * same value to an analytics setter.
     */
    @OnCheckedChanged(R.id.usecellulardata)
    fun onUseCellularChange(button: CompoundButton, isChecked: Boolean) {
        SettingsPrefs.getUseCellularData().onNext(isChecked)
        AnalyticsDispatcher.setTracking(isChecked)
    }

    @OnCheckedChanged(R.id.alertbeforegettingmeplay)
    fun onAlertBeforeCellularClicked(button: CompoundButton, isChecked: Boolean) {
        SettingsPrefs.getAlertCellularUse().onNext(isChecked)
        AnalyticsDispatcher.setNotifications(isChecked)
    }

    @OnCheckedChanged(R.id.keepphoneunlocked)
    fun onKeepPhoneUnlockedClicked(button: CompoundButton, isChecked: Boolean) {
        SettingsPrefs.getKeepPhoneUnlocked().onNext(isChecked)
        AnalyticsDispatcher.setDataSaver(isChecked)
    }

    @OnClick(R.id.btn_download_all)
    fun onDownloadAllClicked() {
        // The upload starts at once if the permission is held. Otherwise the request uses code
        // 123, which onRequestPermissionsResult checks.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            uploadLocalFiles()
            return
        }
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            123
        )
    }

    private fun uploadLocalFiles() {
        // If the directory is missing or is a plain file, the else branch asks the presenter for a
        // sync instead.
        if (AppFiles.getDirectory().exists() && AppFiles.getDirectory().isDirectory) {
            val settingsPresenter = presenter!! as SettingsPresenter
            val folder = AppFiles.getDirectory()
            val items = SyncItems(null, null, null, null, 1355, null, 47)
            // Add the name of each file accepted by the filter to the sync items
            folder.listFiles(NumericDirFilter)?.forEach { file ->
                items.legacyAlbums?.add(LegacySyncItems(file.name))
            }
            val syncCloud = NetworkClient.createService(
                DeviceApi::class.java
            ).addSync(items)
            settingsPresenter.executeCall(syncCloud, SyncResponseModel::class.java)
        } else (presenter!! as SettingsPresenter).requestSync()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The upload starts only for code 123 with the permission now held. A denial or any other
        // code goes to the default handling.
        if (requestCode == 123 && PermissionUtils.hasPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) uploadLocalFiles() else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
