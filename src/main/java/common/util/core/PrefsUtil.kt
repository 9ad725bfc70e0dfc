/*
 * Stores booleans and strings in the prefs file through App.context.
 */
package common.util.core

import android.content.Context
import com.cs.compres.mfgszhq.App

/**
 * The app's one preference store.
 */
object PrefsUtil {

    /**
     * Fetched on each use, so it works only after App.onCreate has set App.context.
     */
    private val prefs get() = App.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Any value that is not a Boolean is cast to String?, so other types throw.
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String?)
        editor.apply()
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String) = prefs.getBoolean(key, false)
}
