/*
 * Keeps four boolean settings as BehaviorSubjects, seeded from the "Settings" preference store.
 * Every value a subject emits after its seed is written back under the same key. Callers change a
 * setting by calling onNext on the subject from its getter, and they observe it by subscribing.
 * Saving useCellularData also pushes that value into alertCellularUse, which then saves it too.
 */
package settings

import android.annotation.SuppressLint
import app.core.PreferenceStore
import io.reactivex.subjects.BehaviorSubject

/**
 * The Disposables returned by the subscribe calls in init are not kept, and this annotation
 * silences the lint check for that.
 */
@SuppressLint("CheckResult")
object SettingsPrefs : PreferenceStore("Settings") {

    /**
     * These seed defaults (true, false, true, true) are the same values that resetDefaults emits.
     */
    private val keepPhoneUnlocked = BehaviorSubject.createDefault(SettingsPrefs.getBoolean("keep_phone_unlocked", true))
    private val useCellularData = BehaviorSubject.createDefault(SettingsPrefs.getBoolean("use_cellular_data", false))
    private val alertCellularUse = BehaviorSubject.createDefault(SettingsPrefs.getBoolean("alert_cellular_use", true))
    private val showAlbumArt = BehaviorSubject.createDefault(SettingsPrefs.getBoolean("show_album_art", true))

    init {
        // Skip the stored initial value and persist only later changes
        keepPhoneUnlocked.skip(1L)
                .subscribe({saveKeepPhoneUnlocked(it)})
        useCellularData.skip(1L)
                .subscribe({saveUseCellularData(it)})
        alertCellularUse.skip(1L)
                .subscribe({saveAlertCellularUse(it)})
        showAlbumArt.skip(1L)
                .subscribe({saveShowAlbumArt(it)})
    }

    private fun saveKeepPhoneUnlocked(it: Boolean) {
        SettingsPrefs.putBoolean("keep_phone_unlocked", it)
    }

    private fun saveAlertCellularUse(it: Boolean) {
        SettingsPrefs.putBoolean("alert_cellular_use", it)
    }

    private fun saveShowAlbumArt(it: Boolean) {
        SettingsPrefs.putBoolean("show_album_art", it)
    }

    /**
     * Example: useCellularData.onNext(false) stores false under use_cellular_data. It then emits
     * false on alertCellularUse, whose subscription stores false under alert_cellular_use.
     */
    private fun saveUseCellularData(it: Boolean) {
        SettingsPrefs.putBoolean("use_cellular_data", it)
        this.alertCellularUse.onNext(it)
    }

    fun getAlertCellularUse(): BehaviorSubject<Boolean> {
        return alertCellularUse
    }

    fun getKeepPhoneUnlocked(): BehaviorSubject<Boolean> {
        return keepPhoneUnlocked
    }

    fun getShowAlbumArt(): BehaviorSubject<Boolean> {
        return showAlbumArt
    }

    fun getUseCellularData(): BehaviorSubject<Boolean> {
        return useCellularData
    }

    /**
     * Each onNext goes through the init subscriptions, so the defaults are persisted. Order
     * matters here: emitting false on useCellularData first drives alertCellularUse to false, and
     * the next line sets it back to true. The final stored alert value is therefore true.
     */
    fun resetDefaults() {
        this.keepPhoneUnlocked.onNext(true)
        this.useCellularData.onNext(false)
        this.alertCellularUse.onNext(true)
        this.showAlbumArt.onNext(true)
    }

}
