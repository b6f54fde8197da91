/*
 * Stores Boolean, String, Int and Long values by key in one private SharedPreferences file per
 * name. Each put writes through apply, so the next get sees the value at once while the disk write
 * follows later.
 */
package com.selmero.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.selmero.core.util.AppEnvironment

/**
 * A SharedPreferences store named packageName + "_" + name, of the current application context.
 */
open class SpBase(private val name: String) {

    /**
     * Looked up anew on each access, so two instances with the same name reach the same file.
     */
    private val prefs: SharedPreferences
        get() = AppEnvironment.APP_CONTEXT.let { it.getSharedPreferences(it.packageName + "_" + name, Context.MODE_PRIVATE) }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, def: String?): String? = prefs.getString(key, def)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInteger(key: String, def: Int): Int = prefs.getInt(key, def)

    fun putInteger(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
