/*
 * Tracks the current session in memory: a random id, its start time and a per-session event
 * counter. Pausing only hides the id and keeps the start and counter, so resuming continues the
 * same session. A new id comes only from startSession.
 */
package ai.lorletro.runtime.state

import java.util.UUID

/**
 * The current session in memory: its id, start and the sequence of its events.
 */
internal class SessionManager {
    private var sessionId: String? = null
    private var sessionStart: Long? = null
    private var sequence = 0L
    private var active = false

    @Synchronized
    fun startSession(now: Long) {
        // A new session gets a fresh random id and restarts the counter at 0.
        sessionId = UUID.randomUUID().toString()
        sessionStart = now
        sequence = 0
        active = true
    }

    @Synchronized
    fun pauseSession(now: Long) {
        active = false
    }

    @Synchronized
    fun resumeSession(now: Long) {
        active = true
    }

    /**
     * Null while paused or before any start.
     */
    @Synchronized
    fun sessionId(): String? = sessionId.takeIf { active }

    @Synchronized
    fun sessionStart(): Long? = sessionStart

    @Synchronized
    fun nextSequence(): Long = sequence++
}
