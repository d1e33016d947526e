/*
 * Event kinds; track sends the constant's name as the body's type.
 */
package lib.sdk.core.event.model

enum class TrackEventType {
    ORGANIC_INSTALL,
    ORGANIC_OPEN,
    FOREGROUND_WITH_SESSION_EXPIRED,
    CUSTOM_EVENT,
}
