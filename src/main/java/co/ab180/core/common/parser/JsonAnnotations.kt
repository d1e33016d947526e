package co.ab180.core.common.parser

import kotlin.reflect.KClass

/**
 * The JSON key of a field; a field without it is written under its own name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)

/**
 * The rule that writes and reads a class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RuleWith(val value: KClass<out FieldRule<*>>)
