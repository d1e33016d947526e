/*
 * The kinds of lifecycle event that LifecycleManager dispatches to its listeners.
 */
package lib.sdk.core.lifecycle.model

enum class LifecycleTrackingType {
    INSTALL,
    OPEN,
    REOPEN,
    FOREGROUND,
    FOREGROUND_WITH_SESSION_EXPIRED,
    BACKGROUND,
    STOP,
}
