/*
 * The request infer makes on the IO scope. It suspends until an answer is returned or throws, and
 * infer turns any throw into onFailure.
 */
package ai.lorletro.inference

import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult

internal interface InferenceService {
    suspend fun sendInference(path: String, payload: InferencePayload): RequestInferenceResult
}
