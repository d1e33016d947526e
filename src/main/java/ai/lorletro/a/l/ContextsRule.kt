/*
 * Gives the Contexts class the standard field-by-field rule of FieldRule.
 */
package ai.lorletro.a.l

import ai.lorletro.internal.network.body.Contexts
import co.ab180.core.common.parser.FieldRule

internal class ContextsRule : FieldRule<Contexts>(Contexts::class.java)
