/*
 * Lets callers pick a log threshold; initializeSDK copies the chosen value into Logger.level.
 */
package ai.lorletro

import android.util.Log

/**
 * [value] is android.util.Log's priority.
 */
enum class LorletroLogLevel(val value: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT),
}
