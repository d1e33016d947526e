/*
 * injectLazy returns a Lazy that, on its first read, asks registries in registration order. If
 * none defines the type, it throws IllegalStateException.
 */
package lib.sdk.core.framework.di

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds components in the registered registries, the first registered first.
 */
object Injector {
    private val registries = CopyOnWriteArrayList<ComponentRegistry>()

    fun register(registry: ComponentRegistry) {
        registries.add(registry)
    }

    fun <T : Any> injectLazy(type: Class<T>): Lazy<T> =
        lazy {
            // Kotlin's lazy keeps the first instance found. A later close of its registry does not
            // refresh what this Lazy returns.
            registries.firstNotNullOfOrNull { it.get(type) }
                ?: throw IllegalStateException("No component registered for ${type.name}")
        }
}
