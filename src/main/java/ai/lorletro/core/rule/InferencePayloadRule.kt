/*
 * Gives InferencePayload the standard field-by-field rule of FieldRule.
 */
package ai.lorletro.core.rule

import ai.lorletro.internal.network.body.InferencePayload
import co.ab180.core.common.parser.FieldRule

internal class InferencePayloadRule : FieldRule<InferencePayload>(InferencePayload::class.java)
