/*
 * One tracked event waiting to be sent, carrying its session id, its order within the session, the
 * session start, an id and its body.
 */
package app.event.entity

/**
 * One tracked event waiting to be sent.
 */
interface EventItem {
    fun sessionId(): String?

    fun sequence(): Long

    fun sessionStart(): Long?

    fun eventId(): String

    fun body(): Map<String, Any?>
}
