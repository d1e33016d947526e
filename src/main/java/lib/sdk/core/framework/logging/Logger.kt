/*
 * Writes to android.util.Log under one tag, skipping messages below level. A throwable's stack
 * trace is appended on a new line.
 */
package lib.sdk.core.framework.logging

import android.util.Log

object Logger {
    private const val TAG = "Lorletro"

    /**
     * The lowest android.util.Log priority that is written.
     */
    @Volatile
    var level: Int = Log.INFO

    fun debug(message: String) = log(Log.DEBUG, message, null)

    fun info(message: String) = log(Log.INFO, message, null)

    fun warn(message: String, error: Throwable? = null) = log(Log.WARN, message, error)

    fun error(message: String, error: Throwable? = null) = log(Log.ERROR, message, error)

    private fun log(priority: Int, message: String, error: Throwable?) {
        // Log priorities rise from DEBUG 3 through INFO 4 and WARN 5 to ERROR 6, so a level of
        // WARN drops debug and info.
        if (priority < level) return
        Log.println(priority, TAG, if (error == null) message else "$message\n${Log.getStackTraceString(error)}")
    }
}
