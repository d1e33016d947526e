/*
 * Checks that events tracked through LorletroUnity reach the server. It looks at values in the
 * payload, the session header and sequence order, and at user info that is set, partly cleared and
 * fully cleared. The method names fix the run order, so a_ runs first and b_ depends on what a_
 * leaves running.
 */
package ai.lorletro.unity

import ai.lorletro.TestHost
import ai.lorletro.TestHost.eventNamed
import android.app.Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * One SDK a JVM: the first test launches the activity that opens the session.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EventsTest {
    @Test
    fun a_trackedEventsReachServerWithValuesAndSession() {
        val server = TestHost.start()
        // setup takes the activity through create, start and resume, so LifecycleManager sees its
        // first start.
        Robolectric.buildActivity(Activity::class.java).setup()
        LorletroUnity.trackEvent("level_start", """{"stage":"forest"}""", """{"level":3}""")
        // The unreadable attributes text is expected never to reach the server.
        LorletroUnity.trackEvent("broken", "{not json", null)
        LorletroUnity.trackEvent("purchase", """{"item":"sword"}""", """{"price":4.99}""")
        // Waiting for purchase alone is enough, because the queue is sent front first: once
        // purchase arrives, level_start has arrived with it or before it.
        TestHost.waitUntil("both events") { eventNamed(server, "purchase") != null }

        val levelStart = eventNamed(server, "level_start")!!
        val payload = levelStart.getJSONObject("body").getJSONObject("payload")
        assertEquals("forest", payload.getJSONObject("attributes").getString("stage"))
        // The second argument of trackEvent lands under attributes and the third under metrics.
        assertEquals(3, payload.getJSONObject("metrics").getInt("level"))
        assertTrue(levelStart.getJSONObject("header").getString("sessionId").isNotEmpty())
        val purchase = eventNamed(server, "purchase")!!
        assertEquals(4.99, purchase.getJSONObject("body").getJSONObject("payload").getJSONObject("metrics").getDouble("price"), 0.0)
        // Consecutive sequence numbers show that the broken event never took a number between the
        // two.
        assertEquals(levelStart.getJSONObject("header").getInt("sequence") + 1, purchase.getJSONObject("header").getInt("sequence"))
        assertNull("malformed JSON is not tracked", eventNamed(server, "broken"))
        server.close()
    }

    @Test
    fun b_userSetThenClearedRidesOnEvents() {
        val server = TestHost.start()
        // Tracks an event under the given name, waits for it, and returns its body's user object.
        fun userOf(name: String): JSONObject {
            LorletroUnity.trackEvent(name, null, null)
            TestHost.waitUntil(name) { eventNamed(server, name) != null }
            return eventNamed(server, name)!!.getJSONObject("body").getJSONObject("user")
        }
        LorletroUnity.setUser("userId", "player-1")
        LorletroUnity.setUser("alias", "guild", "red")
        // Two alias keys set one after the other coexist in the user's alias map.
        LorletroUnity.setUser("alias", "team", "blue")
        LorletroUnity.setUser("level", 7)
        val user = userOf("with_user")
        assertEquals("player-1", user.getString("userId"))
        assertEquals("red", user.getJSONObject("alias").getString("guild"))
        assertEquals(7, user.getJSONObject("attributes").getInt("level"))

        LorletroUnity.clearUser("alias", "guild")
        LorletroUnity.clearUser("level")
        val cleared = userOf("after_clear")
        // Clearing one alias key leaves the other one in place.
        assertEquals("""{"team":"blue"}""", cleared.getJSONObject("alias").toString())
        assertFalse(cleared.getJSONObject("attributes").has("level"))

        LorletroUnity.clearUser()
        // After clearUser with no arguments, the user object has no userId.
        assertFalse(userOf("no_user").has("userId"))
        server.close()
    }
}
