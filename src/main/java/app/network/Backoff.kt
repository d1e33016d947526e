/*
 * Exposes a delay that callers adjust from observed durations and reset.
 */
package app.network

interface Backoff {

    fun getCurrentDelay(): Int

    fun adjust(duration: Long)

    fun reset()
}
