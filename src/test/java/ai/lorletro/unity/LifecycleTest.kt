/*
 * Drives one activity through launch, a stay of over a second, background and return under a
 * zero-second session timeout, then checks the events the test server received and the session
 * figures carried in the contexts of a later inference request.
 */
package ai.lorletro.unity

import ai.lorletro.TestHost
import android.app.Activity
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    @Test
    fun activityLifecycleSendsEventsAndMovesSessionFigures() {
        val server = TestHost.start(sessionTimeoutSeconds = 0)
        fun eventOf(type: String) = TestHost.pieces(server).firstOrNull { it.getJSONObject("body").getString("type") == type }
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Makes the first session last at least one whole second, so sessionMaxSec below cannot be
        // zero.
        Thread.sleep(1100)
        activity.pause().stop()
        // Lets time pass between stop and restart, so the zero-second timeout has run out and the
        // return reports an expired session.
        Thread.sleep(5)
        activity.restart().resume()
        TestHost.waitUntil("the expired session's event") { eventOf("FOREGROUND_WITH_SESSION_EXPIRED") != null }
        val option = eventOf("ORGANIC_INSTALL")!!.getJSONObject("body").getJSONObject("payload").getJSONObject("option")
        assertEquals(0, option.getInt("sessionTimeoutInSecond"))
        activity.pause().stop().destroy()

        val answers = LinkedBlockingQueue<String>()
        LorletroUnity.requestInference("showInterstitialAd", null, answers::add, answers::add)
        assertNotNull(answers.poll(10, TimeUnit.SECONDS))
        val contexts = JSONObject(server.inferences.last()).getJSONObject("contexts")
        assertEquals(2, contexts.getInt("sessionCount"))
        val sum = contexts.getInt("sessionSumSec")
        assertTrue("the first session's second counts", contexts.getInt("sessionMaxSec") in 1..sum)
        // The expired return opened a second session, so the average is the sum halved by integer
        // division: a sum of 3 gives 1.
        assertEquals(sum / 2, contexts.getInt("sessionAvgSec"))
        server.close()
    }
}
