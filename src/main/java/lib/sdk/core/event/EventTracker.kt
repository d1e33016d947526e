/*
 * track builds each event into a fixed item under the tracker lock and appends it to a queue
 * guarded by its own lock. One coroutine on the IO dispatcher drains that queue. start, stop,
 * pause and resume change flags and then call restart, which cancels the running loop and launches
 * a new one only while tracking and not paused. Each pass of the loop waits the backoff's current
 * delay; post then sends a snapshot of the queue and removes those items only when the send
 * succeeds.
 */
package lib.sdk.core.event

import ai.lorletro.inference.InferenceClient
import ai.lorletro.runtime.state.SessionManager
import app.event.entity.EventItem
import app.event.entity.UserInfoSource
import app.network.FibonacciBackoff
import app.network.toEventChunk
import app.network.toUserInfo
import co.ab180.core.common.parser.JsonParser
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.sdk.core.collect.store.InstallStore
import lib.sdk.core.event.model.EventSeed
import lib.sdk.core.framework.http.send
import lib.sdk.core.framework.http.usePost
import lib.sdk.core.framework.logging.Logger

/**
 * Queues tracked events and, while tracking and not paused, posts them to the server, paced by a
 * Fibonacci backoff: the wait grows while posts are quick and shrinks while they are slow.
 */
internal class EventTracker(
    private val client: InferenceClient,
    private val sessionManager: SessionManager,
    private val installStore: InstallStore,
    private val user: UserInfoSource,
) {
    private val backoff = FibonacciBackoff()
    /**
     * Guarded by its own lock rather than the tracker's, so post's network call never holds the
     * lock that track and start take.
     */
    private val queue = ArrayList<EventItem>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The single send loop. It is replaced only in restart, which is reached only from the
     * synchronized control methods.
     */
    private var sending: Job? = null
    private var tracking = false
    private var paused = false

    /**
     * Volatile so it can be read without taking the tracker lock; it counts only events accepted
     * while tracking.
     */
    @Volatile
    var eventCount = 0L
        private set

    @Volatile
    var lastEventTimestamp: Long? = null
        private set

    @Synchronized
    fun start() {
        tracking = true
        // The backoff is reset before restart, so the new loop's first wait uses the reset delay
        // rather than one grown earlier.
        backoff.reset()
        restart()
    }

    @Synchronized
    fun stop() {
        tracking = false
        restart()
    }

    @Synchronized
    fun isTracking(): Boolean = tracking

    @Synchronized
    fun pause() {
        paused = true
        restart()
    }

    @Synchronized
    fun resume() {
        paused = false
        backoff.reset()
        restart()
    }

    fun track(seed: EventSeed) {
        val item =
            synchronized(this) {
                // When not tracking, track returns here and nothing is queued, counted or stamped.
                if (!tracking) return
                eventCount++
                lastEventTimestamp = seed.eventTriggeredAt
                val sessionId = sessionManager.sessionId()
                // Session values are read once here, and the item returns these fixed values, so
                // later session changes don't alter a queued event.
                val sequence = sessionManager.nextSequence()
                val sessionStart = sessionManager.sessionStart()
                val eventId = UUID.randomUUID().toString()
                val body =
                    mapOf(
                        "deviceId" to installStore.getDeviceUUID(),
                        "type" to seed.trackEventType.name,
                        "timestamp" to seed.eventTriggeredAt,
                        "payload" to seed.payload,
                        "user" to user.toUserInfo(),
                    )
                object : EventItem {
                    override fun sessionId() = sessionId

                    override fun sequence() = sequence

                    override fun sessionStart() = sessionStart

                    override fun eventId() = eventId

                    override fun body() = body
                }
            }
        // Appending happens outside the tracker lock, under the queue lock that post also uses.
        synchronized(queue) { queue.add(item) }
    }

    /**
     * Ends the current wait, and starts a new one when tracking and not paused.
     */
    private fun restart() {
        // Cancellation takes effect at the loop's next delay. A post already running finishes
        // first, because post has no suspension point.
        sending?.cancel()
        sending = null
        if (!tracking || paused) return
        sending =
            scope.launch {
                while (true) {
                    // The delay is multiplied by 1000, so getCurrentDelay is read as seconds: 3
                    // waits 3000 ms.
                    delay(backoff.getCurrentDelay() * 1000L)
                    post()
                }
            }
    }

    private fun post() {
        // The copy lets the send run outside the queue lock. Events added during the send stay
        // queued for the next pass.
        val items = synchronized(queue) { queue.toList() }
        // An empty queue returns before timing starts, so the backoff is not adjusted on an idle
        // pass.
        if (items.isEmpty()) return
        val startedAt = System.currentTimeMillis()
        try {
            client.openConnection("https://inference.service.example/events", 3000)
                .usePost(true)
                .send(JsonParser.toJsonString(items.toEventChunk()))
                .readBody()
            // Only the first items.size entries are removed. With 5 sent and 2 queued meanwhile,
            // the list holds 7, the first 5 are cleared and the 2 stay.
            synchronized(queue) { queue.subList(0, items.size).clear() }
        } catch (e: Exception) {
            // On any failure nothing is removed, so the same items, plus any new ones, go in the
            // next pass.
            Logger.warn("Couldn't send ${items.size} events; they are kept for the next try.", e)
        }
        // The elapsed milliseconds reach the backoff after a failure as well as after a success.
        backoff.adjust(System.currentTimeMillis() - startedAt)
    }
}
