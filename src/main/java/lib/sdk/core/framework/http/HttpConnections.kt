/*
 * Chainable extensions on HttpURLConnection: every setter returns the same connection, send writes
 * the body and wraps the connection, and readBody reads the status and the text. Setters must run
 * before send, because opening the output stream starts the request and fixes its method and
 * headers.
 */
package lib.sdk.core.framework.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLConnection

/**
 * This is an unchecked cast, so a connection that isn't HTTP throws ClassCastException here.
 */
fun URLConnection.asHttpConnection(): HttpURLConnection = this as HttpURLConnection

fun HttpURLConnection.header(name: String, value: String): HttpURLConnection = apply { setRequestProperty(name, value) }

fun HttpURLConnection.timeouts(connect: Int, read: Int): HttpURLConnection =
    apply {
        connectTimeout = connect
        readTimeout = read
    }

fun HttpURLConnection.usePost(post: Boolean): HttpURLConnection =
    apply {
        requestMethod = if (post) "POST" else "GET"
        // doOutput must be true before outputStream can be used for the POST body.
        doOutput = post
    }

fun HttpURLConnection.send(body: String): HttpResponse {
    // Kotlin's toByteArray encodes as UTF-8, and use closes the stream once the body is written.
    outputStream.use { it.write(body.toByteArray()) }
    return HttpResponse(this)
}

class HttpResponse(private val connection: HttpURLConnection) {
    /**
     * The reply text; an error status throws with the status and the server's text.
     */
    fun readBody(): String {
        // Reading responseCode waits for the server's reply to the sent request.
        val status = connection.responseCode
        if (status >= 400) {
            throw IOException("HTTP $status: ${connection.errorStream?.bufferedReader()?.use { it.readText() }}")
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
