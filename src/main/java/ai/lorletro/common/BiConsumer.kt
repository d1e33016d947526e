/*
 * A two-argument callback; requestInference passes it the refId and predictions.
 */
package ai.lorletro.common

fun interface BiConsumer<T, U> {
    fun accept(first: T, second: U)
}
