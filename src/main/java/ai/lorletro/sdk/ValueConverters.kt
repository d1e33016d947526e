/*
 * Cast-based converters turn untyped values into typed ones and return null rather than throwing
 * on a type or range mismatch. The map helpers apply them per entry and drop entries whose key is
 * not a String or whose value fails to convert. Java callers see them as static methods on
 * ValueConverters.
 */
@file:JvmName("ValueConverters")

package ai.lorletro.sdk

fun Any?.asBoolean(): Boolean? = this as? Boolean

/**
 * Only integral types convert; a Float or Double such as 3.0 yields null instead of being
 * truncated.
 */
fun Any?.asLong(): Long? =
    when (this) {
        is Byte -> toLong()
        is Short -> toLong()
        is Int -> toLong()
        is Long -> this
        else -> null
    }

/**
 * A Long outside Int range yields null rather than wrapping, so 3000000000L gives null and 42L
 * gives 42.
 */
fun Any?.asInteger(): Int? =
    when (this) {
        is Byte -> toInt()
        is Short -> toInt()
        is Int -> this
        is Long -> if (this in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) toInt() else null
        else -> null
    }

/**
 * NaN becomes null, while infinities pass through.
 */
fun Any?.asDouble(): Double? =
    when (this) {
        is Byte -> toDouble()
        is Short -> toDouble()
        is Int -> toDouble()
        is Long -> toDouble()
        is Float -> toDouble().takeUnless { it.isNaN() }
        is Double -> takeUnless { it.isNaN() }
        else -> null
    }

/**
 * A Double beyond Float range becomes infinite when narrowed and is rejected, so 1e40 gives null.
 */
fun Any?.asFloat(): Float? =
    when (this) {
        is Byte -> toFloat()
        is Short -> toFloat()
        is Int -> toFloat()
        is Long -> toFloat()
        is Float -> takeUnless { it.isNaN() }
        is Double -> toFloat().takeUnless { it.isInfinite() || it.isNaN() }
        else -> null
    }

/**
 * Numbers are not turned into text, so the number 5 gives null.
 */
fun Any?.asString(): String? = this as? String

fun Any?.asList(): List<*>? = this as? List<*>

fun Any?.asMap(): Map<*, *>? = this as? Map<*, *>

fun Map<*, *>.toLongMap(): Map<String, Long> =
    buildMap {
        this@toLongMap.forEach { (key, value) ->
            val stringKey = key as? String ?: return@forEach
            // A value such as 1.5 is left out of the result, not truncated.
            val longValue = value.asLong() ?: return@forEach
            put(stringKey, longValue)
        }
    }

fun Map<*, *>.toDoubleMap(): Map<String, Double> =
    buildMap {
        this@toDoubleMap.forEach { (key, value) ->
            val stringKey = key as? String ?: return@forEach
            val doubleValue = value.asDouble() ?: return@forEach
            put(stringKey, doubleValue)
        }
    }

fun Map<*, *>.toStringMap(): Map<String, String> =
    buildMap {
        this@toStringMap.forEach { (key, value) ->
            val stringKey = key as? String ?: return@forEach
            val stringValue = value.asString() ?: return@forEach
            put(stringKey, stringValue)
        }
    }
