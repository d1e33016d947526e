/*
 * Gives typed access to a single SharedPreferences file, each call building the full key as prefix
 * plus key. For example, namespace a, name b and key x give a.b.x. Writes use apply, so they reach
 * memory at once and disk in the background.
 */
package lib.shared.core.storage.preference

import android.content.Context

/**
 * One SharedPreferences file named [preferenceName]; every key is prefixed with [namespace] and
 * [name], so stores of different names share the file without clashing.
 */
open class PreferenceStore(
    context: Context,
    namespace: String,
    name: String,
    preferenceName: String,
) {
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    private val prefix = "$namespace.$name."

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(prefix + key, defaultValue)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(prefix + key, value).apply()

    fun getString(key: String): String? = preferences.getString(prefix + key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(prefix + key, value).apply()

    fun contains(key: String): Boolean = preferences.contains(prefix + key)
}
