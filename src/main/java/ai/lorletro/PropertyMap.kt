/*
 * Stores properties in insertion order; every mutator and the snapshot hold the instance lock. The
 * UserInfoSource getters read from a fresh snapshot, so they never see a half-made change. Nested
 * values are replaced by a new map on each change rather than edited in place.
 */
package ai.lorletro

import ai.lorletro.sdk.asMap
import ai.lorletro.sdk.toStringMap
import app.event.entity.UserInfoSource

/**
 * The in-memory map behind setUser/clearUser and setContext/clearContext. As the user of the
 * events, userId, email, phone and externalUserId are read under those keys, alias is the nested
 * map "alias", and every other key is an attribute.
 */
internal class PropertyMap : UserInfoSource {
    private val values = LinkedHashMap<String, Any>()

    @Synchronized
    fun set(key: String, value: Any) {
        values[key] = value
    }

    @Synchronized
    fun set(parentKey: String, key: String, value: Any) {
        // Copies the existing nested map before adding the key. If the parent value gives no map,
        // it is replaced by a new map holding just this key; for example, set("alias", "guild",
        // "red") gives alias={guild=red}.
        val nested = LinkedHashMap(values[parentKey].asMap().orEmpty())
        nested[key] = value
        values[parentKey] = nested
    }

    @Synchronized
    fun clear() = values.clear()

    @Synchronized
    fun clear(key: String) {
        values.remove(key)
    }

    @Synchronized
    fun clear(parentKey: String, key: String) {
        // Does nothing when the parent holds no map. Otherwise it stores a filtered copy, which
        // leaves the parent key in place even when the copy ends up empty.
        val nested = values[parentKey].asMap() ?: return
        values[parentKey] = nested.filterKeys { it != key }
    }

    @Synchronized
    fun snapshot(): Map<String, Any> = LinkedHashMap(values)

    override fun userId() = snapshot()["userId"]?.toString()

    override fun email() = snapshot()["email"]?.toString()

    override fun phone() = snapshot()["phone"]?.toString()

    override fun externalUserId() = snapshot()["externalUserId"]?.toString()

    override fun alias() = snapshot()["alias"].asMap()?.toStringMap()

    /**
     * Every key outside USER_KEYS, nested maps included, counts as an attribute.
     */
    override fun attributes() = snapshot() - USER_KEYS

    private companion object {
        val USER_KEYS = setOf("userId", "email", "phone", "externalUserId", "alias")
    }
}
