/*
 * Holds one private SharedPreferences file as a process-wide singleton, mainly for the
 * privacy-agreement flag; init must run before any other call, or the lateinit prefs throws.
 */
package com.evnenix

import android.content.Context
import android.content.SharedPreferences

object PreferencesManager {
    private const val PREFS_NAME = "clive_prefs"
    private const val KEY_AGREED = "has_agreed_privacy"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns false until setAgreed has stored a value.
     */
    fun getAgreed(): Boolean = prefs.getBoolean(KEY_AGREED, false)

    fun setAgreed(agreed: Boolean) {
        prefs.edit().putBoolean(KEY_AGREED, agreed).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
