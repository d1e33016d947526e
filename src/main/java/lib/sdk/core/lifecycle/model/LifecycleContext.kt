/*
 * Wraps the state; currentState returns the same value as state.
 */
package lib.sdk.core.lifecycle.model

data class LifecycleContext(val state: State) {
    fun currentState(): State = state
}
