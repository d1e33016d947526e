/*
 * Test helpers around a local InferenceServer. start points the SDK at the server through the
 * lorletro.server property, which HttpClient swaps into every URL; it then fills LorletroSetting
 * and starts the content provider. waitUntil polls a condition, and pieces and eventNamed read
 * back the posted event chunks.
 */
package ai.lorletro

import ai.lorletro.unity.LorletroContentProvider
import ai.lorletro.unity.LorletroSetting
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import server.InferenceServer

/**
 * Starts the stand-in server and the SDK as Android does; the settings apply to the first start of
 * the JVM, later starts change nothing.
 */
object TestHost {
    fun start(sessionTimeoutSeconds: Int = 300): InferenceServer {
        val server = InferenceServer()
        System.setProperty("lorletro.server", server.url())
        LorletroSetting.appToken = "test-token"
        LorletroSetting.sdkEnabled = true
        LorletroSetting.autoStartTrackingEnabled = true
        LorletroSetting.sessionTimeoutSeconds = sessionTimeoutSeconds
        Robolectric.setupContentProvider(LorletroContentProvider::class.java)
        return server
    }

    fun waitUntil(what: String, condition: () -> Boolean) {
        // 300 tries of 100 ms each allow about 30 seconds before the test fails.
        repeat(300) {
            if (condition()) return
            Thread.sleep(100)
        }
        fail("Timed out waiting for $what")
    }

    /** Every event piece the server received, in order. */
    fun pieces(server: InferenceServer): List<JSONObject> =
        server.events.flatMap { body -> JSONObject(body).getJSONArray("pieces").let { a -> (0 until a.length()).map(a::getJSONObject) } }

    fun eventNamed(server: InferenceServer, name: String): JSONObject? =
        pieces(server).firstOrNull { it.getJSONObject("body").optJSONObject("payload")?.optString("eventName") == name }
}
