package app.appctx

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's default SharedPreferences, opened once at start-up.
 */
object SpHelper {
    lateinit var preferences: SharedPreferences

    @JvmStatic
    fun init(application: Application) {
        @Suppress("DEPRECATION")
        preferences = PreferenceManager.getDefaultSharedPreferences(application)
    }

    /**
     * A null value removes the key.
     */
    @JvmStatic
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
