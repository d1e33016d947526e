package lib.sdk.core.framework.di

/**
 * Tells a registry how to make the single instance of [type]; the factory runs on first lookup.
 */
class ComponentDefinition<T : Any>(
    val type: Class<T>,
    val factory: () -> T,
)
