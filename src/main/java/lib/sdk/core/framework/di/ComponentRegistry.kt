/*
 * Pairs a definition list with an instance cache keyed by class. Injector asks each registry's get
 * in turn, and close empties the cache.
 */
package lib.sdk.core.framework.di

import java.io.Closeable

/**
 * Holds definitions and makes one instance of each type on first lookup.
 */
class ComponentRegistry : Closeable {
    private val definitions = ArrayList<ComponentDefinition<*>>()
    private val instances = HashMap<Class<*>, Any>()

    /**
     * This returns the live list, not a copy, so callers add definitions straight into it.
     */
    fun definitions(): MutableList<ComponentDefinition<*>> = definitions

    @Synchronized
    fun <T : Any> get(type: Class<T>): T? {
        // The first definition whose type equals the requested class exactly wins. No match gives
        // null, so Injector goes on to the next registry.
        val definition = definitions.firstOrNull { it.type == type } ?: return null
        // getOrPut runs the factory under the registry lock, at most once per type until close
        // clears the cache.
        return type.cast(instances.getOrPut(type) { definition.factory() })
    }

    /**
     * Closes the instances made so far that are Closeable; the next lookup makes them anew.
     */
    @Synchronized
    override fun close() {
        instances.values.filterIsInstance<Closeable>().forEach { it.close() }
        instances.clear()
    }
}
