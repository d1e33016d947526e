/*
 * Sends inference requests through LorletroUnity to the local server. It checks what the server
 * received, from contexts and parameters to the device id, and which callback answers for each
 * case.
 */
package ai.lorletro.unity

import ai.lorletro.TestHost
import ai.lorletro.common.LorletroInference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.InferenceServer

@RunWith(RobolectricTestRunner::class)
class InferenceTest {
    private lateinit var server: InferenceServer
    /**
     * One callback serves as both success and failure, so every answer of either kind lands in
     * this queue.
     */
    private val answers = LinkedBlockingQueue<String>()
    private val callback = LorletroCallback { answers.add(it) }

    /**
     * Waits up to 10 seconds; on a timeout poll returns null and the non-null assertion throws.
     */
    private fun next(): String = answers.poll(10, TimeUnit.SECONDS)!!

    /**
     * Reads the contexts object of the latest inference request the server recorded.
     */
    private fun lastContexts(): JSONObject = JSONObject(server.inferences.last()).getJSONObject("contexts")

    @Before
    fun start() {
        server = TestHost.start()
        // The SDK's state outlives each test in the JVM, so contexts left by earlier tests are
        // cleared first.
        LorletroUnity.clearContext()
    }

    @After
    fun stop() = server.close()

    @Test
    fun contextReachesPayloadAndMovesTheAnswer() {
        LorletroUnity.setContext("currentLevel", 5)
        LorletroUnity.setContext("currentStartedStages", "forest", 2)
        LorletroUnity.setContext("currentStartedStages", "cave", 1)
        // Clearing only the cave key leaves forest, as the assertion on currentStartedStages below
        // shows.
        LorletroUnity.clearContext("currentStartedStages", "cave")
        LorletroUnity.setContext("favoriteColor", "green")
        LorletroUnity.requestInference("showInterstitialAd", null, callback, callback)
        // With currentLevel 5 the answer contains showAd, and after it is set to 1 the answer
        // contains skipAd.
        assertTrue(next().contains("showAd"))
        val contexts = lastContexts()
        assertEquals(5, contexts.getInt("currentLevel"))
        assertEquals("""{"forest":2}""", contexts.getJSONObject("currentStartedStages").toString())
        // favoriteColor names no context field, so it is sent under attributes.
        assertEquals("a key that names no field", """{"favoriteColor":"green"}""", contexts.getJSONObject("attributes").toString())

        LorletroUnity.setContext("currentLevel", 1)
        LorletroUnity.requestInference("showInterstitialAd", null, callback, callback)
        assertTrue(next().contains("skipAd"))
    }

    @Test
    fun eachAdAnswerRunsItsHandler() {
        // The four handlers cover show, skip, the default answer and a failed request.
        val inference = LorletroInference.showInterstitialAd({ answers.add("show") }, { answers.add("skip") }, { answers.add("default") }, { answers.add("failure") })
        LorletroUnity.requestInference(inference)
        // With contexts cleared and no currentLevel, the default handler runs.
        assertEquals("default", next())
        LorletroUnity.setContext("currentLevel", 3)
        LorletroUnity.requestInference(inference)
        assertEquals("show", next())
        // A Long 2 is accepted just like an Int; 3 leads to show and 2 to skip.
        LorletroUnity.setContext("currentLevel", 2L)
        LorletroUnity.requestInference(inference)
        assertEquals("skip", next())
        // With the server closed the request cannot be sent, so the failure handler runs.
        server.close()
        LorletroUnity.requestInference(inference)
        assertEquals("failure", next())
    }

    @Test
    fun keyedFormAnswersInStrings() {
        // requestInference returns true here. The JSON text is sent as inferenceParameters, and
        // the answer carries a refId and predictions.
        assertTrue(LorletroUnity.requestInference("showInterstitialAd", """{"placement":"menu"}""", callback, callback))
        val success = JSONObject(next())
        assertTrue(success.getString("refId").isNotEmpty())
        assertEquals("defaultAdPolicy", success.getJSONObject("predictions").getString("adType"))
        assertEquals("menu", JSONObject(server.inferences.last()).getJSONObject("inferenceParameters").getString("placement"))

        LorletroUnity.requestInference("unknownKey", null, callback, callback)
        val error = JSONObject(next())
        // The server's 404 for an unknown key reaches the callback as an InferenceOther error
        // whose message includes 404.
        assertEquals("InferenceOther", error.getString("error"))
        assertTrue(error.getString("message").contains("404"))
    }

    @Test
    fun deviceUUIDIsKeptAndSentWithInferences() {
        // Two fetches return the same UUID, which is then sent as lorletroDeviceId.
        LorletroUnity.fetchDeviceUUID(callback, callback)
        val uuid = next()
        LorletroUnity.fetchDeviceUUID(callback, callback)
        assertEquals(uuid, next())
        LorletroUnity.requestInference("showInterstitialAd", null, callback, callback)
        next()
        assertEquals(uuid, JSONObject(server.inferences.last()).getString("lorletroDeviceId"))
    }
}
