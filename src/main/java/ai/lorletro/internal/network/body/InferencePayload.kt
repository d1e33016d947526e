package ai.lorletro.internal.network.body

import ai.lorletro.core.rule.InferencePayloadRule
import co.ab180.core.common.parser.RuleWith
import co.ab180.core.common.parser.JsonKey

@RuleWith(
    value = InferencePayloadRule::class,
)
/**
 * Every field is nullable. Property names differ from their JsonKey names, e.g. deviceId is keyed
 * lorletroDeviceId.
 */
internal data class InferencePayload(
    @field:JsonKey("lorletroDeviceId") val deviceId: String?,
    @field:JsonKey("inferenceParameters") val parameters: Map<String, *>?,
    @field:JsonKey("contexts") val contexts: Contexts?,
)
