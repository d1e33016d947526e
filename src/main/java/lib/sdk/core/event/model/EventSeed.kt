/*
 * Input to EventTracker.track: event type, trigger time and an optional payload that defaults to
 * null.
 */
package lib.sdk.core.event.model

data class EventSeed(
    val trackEventType: TrackEventType,
    val eventTriggeredAt: Long,
    val payload: Map<String, Any?>? = null,
)
