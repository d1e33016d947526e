/*
 * Converts between objects and JSON text through a tree of maps, lists and plain values.
 * toJsonString walks a value into that tree with toTree, asking ruleOf for the FieldRule of any
 * other object. fromJsonString parses the text with parse and hands the resulting map to that
 * rule's fromMap.
 */
package co.ab180.core.common.parser

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Maps, lists, strings, numbers and booleans are written as JSON; any other object through its
 * rule. Null values are left out.
 */
object JsonParser {
    fun toJsonString(value: Any?): String {
        val json = JSONObject.wrap(toTree(value))
        // JSONObject.wrap returns a String unchanged, so quote adds the surrounding quotes and
        // escapes: a value of a gives "a". A null value becomes JSONObject.NULL, which prints as
        // null.
        return if (json is String) JSONObject.quote(json) else json.toString()
    }

    inline fun <reified T> fromJsonString(json: String): T = fromJsonString(json, T::class.java)

    /**
     * Objects become rule-read instances of [type], unless [type] is a map.
     */
    fun <T> fromJsonString(json: String, type: Class<T>): T {
        val value = parse(json)
        // A parsed value already of [type], such as a map for Map, is cast and returned. Any other
        // value is cast to Map first, so a top-level JSON array or string read as a rule-made type
        // throws ClassCastException.
        return if (type.isInstance(value)) type.cast(value) else type.cast(ruleOf(type).fromMap(value as Map<*, *>))
    }

    /**
     * JSON text to maps, lists, strings, numbers, booleans and null; bad JSON throws.
     */
    fun parse(json: String): Any? = fromJson(JSONTokener(json).nextValue())

    /**
     * The rule class named by RuleWith is made anew on every call through its no-argument
     * constructor. A class without the annotation gets FieldRule(type).
     */
    fun ruleOf(type: Class<*>): FieldRule<*> =
        type.getAnnotation(RuleWith::class.java)?.value?.java?.getDeclaredConstructor()?.newInstance()
            ?: FieldRule(type)

    private fun fromJson(value: Any?): Any? =
        when (value) {
            is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
            // This branch turns JSON null into Kotlin null, so parsed maps and lists hold null
            // where the text had null.
            JSONObject.NULL -> null
            else -> value
        }

    private fun toTree(value: Any?): Any? =
        when (value) {
            // toTree recurses into the rule's output as well, so nested objects and null map
            // values are handled the same at every depth.
            null, is String, is Number, is Boolean -> value
            is Map<*, *> -> value.entries.filter { it.value != null }.associate { it.key.toString() to toTree(it.value) }
            is Collection<*> -> value.map(::toTree)
            else -> toTree(ruleOf(value.javaClass).toMap(value))
        }
}
