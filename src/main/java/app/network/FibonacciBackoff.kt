/*
 * Walks a fixed step list as a delay: a duration of 100 or less moves one step up, capped at 32,
 * and a longer one moves one step back.
 */
package app.network

class FibonacciBackoff : Backoff {

    private val threshold: Long = 100

    private val fibonacciSteps: List<Int> = listOf(1, 2, 3, 5, 8, 13, 21, 32)

    private var index = 0

    override fun getCurrentDelay(): Int {
        val delay = fibonacciSteps.getOrNull(index)

        return if (delay == null) {
            index = 0
            fibonacciSteps[index]
        } else {
            delay
        }
    }

    override fun adjust(duration: Long) {
        // Above the threshold the step goes back, but not below the second step
        if (duration > threshold) {
            if (index > 1) {
                index--
            }
        } else {
            // Example: index 6 (delay 21) with duration 50 becomes index 7 (delay 32), and further
            // short durations keep it there.
            if (index < fibonacciSteps.size - 1) {
                index++
            }
        }
    }

    /**
     * Index 0 (delay 1) is reached only from here or at start, since adjust never steps below
     * index 1.
     */
    override fun reset() {
        index = 0
    }
}
