/*
 * The single place URLs are opened; with the property unset, this is a plain url.openConnection.
 */
package lib.sdk.core.framework.http

import java.net.URL
import java.net.URLConnection

/**
 * Opens connections; the system property lorletro.server (e.g. http://127.0.0.1:8093) replaces
 * scheme, host and port of every URL, keeping path and query.
 */
class HttpClient {
    fun open(url: URL): URLConnection {
        val server = System.getProperty("lorletro.server") ?: return url.openConnection()
        val base = URL(server)
        // url.file is the path plus query. A server URL without a port gives base.port -1, which
        // means the scheme's default port.
        return URL(base.protocol, base.host, base.port, url.file).openConnection()
    }
}
