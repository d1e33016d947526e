/*
 * A one-argument callback used for both results and failures across the API.
 */
package ai.lorletro.common

fun interface Consumer<T> {
    fun accept(value: T)
}
