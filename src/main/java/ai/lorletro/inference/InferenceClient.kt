package ai.lorletro.inference

import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult
import co.ab180.core.common.parser.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.sdk.core.framework.http.HttpClient
import lib.sdk.core.framework.http.asHttpConnection
import lib.sdk.core.framework.http.header
import lib.sdk.core.framework.http.send
import lib.sdk.core.framework.http.timeouts
import lib.sdk.core.framework.http.usePost

/**
 * Execute inference requests for the Lorletro SDK.
 *
 * This client receives a fully prepared payload and
 * performs the actual network request.
 *
 * @property appName Application identifier
 * @property appToken Application authentication token
 */
internal class InferenceClient(
    private val appName: String,
    private val appToken: String,
    private val httpClient: HttpClient,
) : InferenceService {

    /**
     * Every request carries the bearer token and JSON headers, and both timeout arguments get the
     * same value.
     */
    internal fun openConnection(url: String, timeout: Int): HttpURLConnection {
        return httpClient.open(URL(url))
            .asHttpConnection()
            .header("Authorization", "Bearer $appToken")
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .header("Accept-Encoding", "utf-8")
            .timeouts(timeout, timeout)
    }

    /**
     * Perform an inference request.
     *
     * @param path Inference service path
     * @param payload Request payload
     *
     * @return RequestInferenceResult response.
     */
    override suspend fun sendInference(path: String, payload: InferencePayload): RequestInferenceResult {
        // The network call and parsing run on the IO dispatcher, so a caller on the main thread is
        // not blocked.
        return withContext(Dispatchers.IO) {
            // The path is appended as is after the fixed base, so it must already be URL-safe.
            // Requests use a 3000 ms timeout.
            val connection = openConnection("https://inference.service.example/inference/$path", 3000).usePost(true)
            val body = JsonParser.toJsonString(payload)
            val response = connection.send(body).readBody()
            // Exceptions from sending or parsing are not caught here and reach the caller.
            JsonParser.fromJsonString<RequestInferenceResult>(response)
        }
    }
}
