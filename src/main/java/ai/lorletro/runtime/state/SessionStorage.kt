/*
 * Keeps session figures in preferences, so they outlast the process. startSession bumps the count
 * and marks the resume time; each pause adds the time since the last start or resume to the
 * current session, the running sum and the max. Readers convert milliseconds to whole seconds.
 */
package ai.lorletro.runtime.state

import ai.lorletro.preferences.LorletroPreferences
import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Session figures kept across launches: start, count, and the sum and max of active time.
 * Active time runs from a start or resume to the next pause.
 */
internal class SessionStorage(context: Context) {
    private val preferences = LorletroPreferences(context, "session")

    private fun get(key: String) = preferences.getLong(key, 0)

    @Synchronized
    fun startSession(now: Long) {
        preferences.putLong(START, now)
        preferences.putLong(COUNT, get(COUNT) + 1)
        preferences.putLong(CURRENT, 0)
        preferences.putLong(RESUMED_AT, now)
    }

    @Synchronized
    fun resumeSession(now: Long) = preferences.putLong(RESUMED_AT, now)

    @Synchronized
    fun pauseSession(now: Long) {
        val resumedAt = get(RESUMED_AT)
        // A pause with no open resume, such as a second pause in a row, adds nothing.
        if (resumedAt == 0L) return
        // Example: start at 1000 and pause at 61000 gives current 60000 and adds 60000 to sum. A
        // resume at 100000 and a pause at 130000 then raise current to 90000, add 30000 more, and
        // set max to at least 90000.
        val current = get(CURRENT) + now - resumedAt
        preferences.putLong(CURRENT, current)
        preferences.putLong(SUM, get(SUM) + now - resumedAt)
        preferences.putLong(MAX, maxOf(get(MAX), current))
        preferences.putLong(RESUMED_AT, 0)
    }

    fun start(): Long = get(START)

    fun count(): Long = get(COUNT)

    fun sumSec(): Long = TimeUnit.MILLISECONDS.toSeconds(get(SUM))

    /**
     * Whole-second sum over all sessions divided by the session count, truncated; 150 s over 2
     * sessions gives 75, and it gives 0 before any session.
     */
    fun avgSec(): Long = if (count() == 0L) 0 else sumSec() / count()

    fun maxSec(): Long = TimeUnit.MILLISECONDS.toSeconds(get(MAX))

    private companion object {
        const val START = "start"
        const val COUNT = "count"
        const val CURRENT = "current"
        const val SUM = "sum"
        const val MAX = "max"
        const val RESUMED_AT = "resumedAt"
    }
}
