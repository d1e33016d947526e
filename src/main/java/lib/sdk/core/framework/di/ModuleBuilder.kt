/*
 * Makes an empty ComponentRegistry, lets block fill it, and returns it.
 */
package lib.sdk.core.framework.di

object ModuleBuilder {
    fun build(block: (ComponentRegistry) -> Unit): ComponentRegistry = ComponentRegistry().also(block)
}
