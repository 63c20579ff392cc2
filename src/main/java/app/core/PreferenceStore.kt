/*
 * Gives subclasses typed read and write access to one private SharedPreferences file, named by the
 * constructor argument. The file is opened lazily through the application context on first access,
 * so constructing a store does no disk work. Every write uses its own editor and apply, which
 * updates memory at once and persists in the background.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceStore(private val preferenceStoreName: String) {
    private val sharedPreferencesLazy : Lazy<SharedPreferences> = lazy { app.mvp.AppHost.instance.applicationContext.getSharedPreferences(preferenceStoreName, Context.MODE_PRIVATE) }

    private val sharedPreferences : SharedPreferences
        get() = sharedPreferencesLazy.value;

    protected fun clear() = sharedPreferences.edit().clear().apply()

    protected fun contains(key: String) : Boolean = sharedPreferences.contains(key)

    /**
     * As with SharedPreferences itself, reading a key that was stored under a different type
     * throws ClassCastException.
     */
    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    protected fun getInt(key : String, defaultValue: Int) : Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    protected fun getLong(key: String, defaultValue: Long) : Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    /**
     * Public, unlike the other accessors; the result is nullable, as the platform getter declares.
     */
    fun getString(key: String, defaultValue: String = ""): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    protected fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    protected fun putInt(key: String, value:Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    protected fun putLong(key: String, value:Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    protected fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    protected fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
}
