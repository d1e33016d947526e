package ai.lorletro.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Pins the behaviour of the number and map converters on edge values.
 */
class ValueConvertersTest {
    @Test
    fun onlyIntegralTypesAreLongsAndIntsStayInRange() {
        // A Short 3 becomes 3L, but a Double 3.0 gives null even though it is whole.
        assertEquals(3L, 3.toShort().asLong())
        assertNull(3.0.asLong())
        // 3000000000 is above Int's maximum of 2147483647, so it gives null; -5 fits and is kept.
        assertNull(3_000_000_000L.asInteger())
        assertEquals(-5, (-5L).asInteger())
    }

    @Test
    fun notANumberIsNullAndNarrowingKeepsOnlyFloatInfinities() {
        // NaN gives null, while infinity passes through unchanged.
        assertNull(Double.NaN.asDouble())
        assertEquals(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY.asDouble())
        // 1e39 is above Float's maximum of about 3.4e38, so it gives null, while a real Float
        // infinity is kept.
        assertNull(1e39.asFloat())
        assertEquals(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY.asFloat())
    }

    @Test
    fun mapsDropNonStringKeysAndUnconvertibleValues() {
        // Key 2 is not a String, so it is dropped from every map. b is not numeric, so it appears
        // only in the string map, and 1.5 is not integral, so it is left out of the long map.
        val map = mapOf("a" to 1, 2 to 3, "b" to "x", "c" to 1.5)
        assertEquals(mapOf("a" to 1L), map.toLongMap())
        assertEquals(mapOf("a" to 1.0, "c" to 1.5), map.toDoubleMap())
        assertEquals(mapOf("b" to "x"), map.toStringMap())
    }
}
