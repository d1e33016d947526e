/*
 * Checks the Fibonacci backoff's stepping and how event items become chunk piece headers.
 */
package app.network

import app.event.entity.EventItem
import co.ab180.core.event.network.body.EventPieceHeader
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkRulesTest {
    @Test
    fun backoffAdvancesStepsBackNotBelowTheSecondCapsAndResets() {
        val backoff = FibonacciBackoff()
        fun steps(duration: Long, times: Int) = (1..times).map { backoff.adjust(duration); backoff.getCurrentDelay() }
        // From a delay of 1, a duration of 100 advances through 2, 3 and 5, while 101 steps back
        // through 3 and 2 and then stays at 2.
        assertEquals(listOf(2, 3, 5), steps(100, 3))
        assertEquals(listOf(3, 2, 2), steps(101, 3))
        // From 2, ten advances pass 3, 5, 8, 13 and 21, and the 34 that would follow is held at
        // 32.
        assertEquals(32, steps(0, 10).last())
        backoff.reset()
        assertEquals(1, backoff.getCurrentDelay())
    }

    @Test
    fun sequenceAndSessionStartGoOnlyWithASessionId() {
        fun item(sessionId: String?) =
            object : EventItem {
                override fun sessionId() = sessionId

                override fun sequence() = 7L

                override fun sessionStart() = 1000L

                override fun eventId() = "event"

                override fun body() = emptyMap<String, Any?>()
            }
        // Sequence, as a string, and sessionStart are kept only for a non-empty session id; an
        // empty or null id passes through alone.
        val headers = listOf(item("s1"), item(""), item(null)).toEventChunk().pieces.map { it.header }
        assertEquals(
            listOf(EventPieceHeader("s1", "7", 1000L), EventPieceHeader("", null, null), EventPieceHeader(null, null, null)),
            headers,
        )
        assertEquals(0, emptyList<EventItem>().toEventChunk().pieces.size)
    }
}
