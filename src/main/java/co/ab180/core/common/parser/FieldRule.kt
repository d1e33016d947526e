/*
 * Maps a class to and from a flat map keyed by JSON names, using reflection. keys gives the names,
 * toMap reads each field, and fromMap rebuilds an instance from those same names. Both directions
 * walk the same field list, so they agree on keys and order.
 */
package co.ab180.core.common.parser

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * The standard rule: each instance field under its JsonKey, else its own name. Reading calls the
 * constructor that takes every field, in field order.
 */
open class FieldRule<T : Any>(private val type: Class<T>) {
    /**
     * Static and synthetic fields are left out so that only the declared instance state counts.
     * Making the fields accessible lets private fields be read.
     */
    private val fields: List<Field> =
        type.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }

    private fun keyOf(field: Field): String = field.getAnnotation(JsonKey::class.java)?.value ?: field.name

    fun keys(): List<String> = fields.map(::keyOf)

    fun toMap(value: Any): Map<String, Any?> = fields.associate { keyOf(it) to it.get(value) }

    fun fromMap(map: Map<*, *>): T {
        // Throws NoSuchElementException if no constructor has as many parameters as there are
        // fields. Missing keys are passed as null, and a value of the wrong type makes newInstance
        // throw.
        val constructor = type.declaredConstructors.first { it.parameterCount == fields.size }
        constructor.isAccessible = true
        return type.cast(constructor.newInstance(*fields.map { map[keyOf(it)] }.toTypedArray()))
    }
}
