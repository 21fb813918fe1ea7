/*
 * Wraps one private SharedPreferences file, measure_sp, behind a lazily built singleton, with
 * typed getters that fall back to defaults and puts that save in the background through apply and
 * return the instance so they chain. The address property reads and writes one string key through
 * the same calls.
 */
package com.elmemex.base.util

import android.content.Context
import android.content.SharedPreferences

import com.elmemex.base.BaseConstant

/**
 * The app's SharedPreferences; puts return the instance so they chain.
 */
class SPUtil private constructor(context: Context) {
    private val sp: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The saved cities of the weather screens, as JSON. */
    var address: String?
        get() = getString(ADDRESS_KEY)
        set(value) {
            putString(ADDRESS_KEY, value)
        }

    fun getString(key: String): String? = sp.getString(key, null)

    /**
     * Never null: the ?: returns defValue if the preferences answer null.
     */
    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    @JvmOverloads
    fun getFloat(key: String, defValue: Float = 0f): Float = sp.getFloat(key, defValue)

    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0L): Long = sp.getLong(key, defValue)

    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = sp.getInt(key, defValue)

    /**
     * A null value removes the key in SharedPreferences, so getString then gives null or the
     * default.
     */
    fun putString(key: String, value: String?): SPUtil = apply { sp.edit().putString(key, value).apply() }

    fun putBoolean(key: String, value: Boolean): SPUtil = apply { sp.edit().putBoolean(key, value).apply() }

    fun putFloat(key: String, value: Float): SPUtil = apply { sp.edit().putFloat(key, value).apply() }

    fun putLong(key: String, value: Long): SPUtil = apply { sp.edit().putLong(key, value).apply() }

    fun putInt(key: String, value: Int): SPUtil = apply { sp.edit().putInt(key, value).apply() }

    companion object {
        private const val NAME = "measure_sp"
        private const val ADDRESS_KEY = "address"

        @Volatile
        private var instance: SPUtil? = null

        @JvmStatic
        fun getInstance(): SPUtil = instance ?: synchronized(this) {
            instance ?: SPUtil(BaseConstant.application).also { instance = it }
        }
    }
}
