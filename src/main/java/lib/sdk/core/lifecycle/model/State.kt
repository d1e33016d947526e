/*
 * The states LifecycleManager records as it dispatches each event.
 */
package lib.sdk.core.lifecycle.model

enum class State {
    LAUNCHED,
    FOREGROUNDED,
    BACKGROUNDED,
    STOPPED,
}
