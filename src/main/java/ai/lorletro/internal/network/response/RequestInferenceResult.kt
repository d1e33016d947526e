/*
 * The server's answer; either field may be null, and callers treat null as empty.
 */
package ai.lorletro.internal.network.response

internal data class RequestInferenceResult(
    val refId: String?,
    val predictions: Map<String, Any?>?,
)
