/*
 * Suspending reads of install state and of the current and last session records, plus reset and
 * close.
 */
package lib.sdk.core.collect.tracking

import java.io.Closeable
import lib.sdk.core.collect.tracking.model.InstallState
import lib.sdk.core.collect.tracking.model.SessionRecord

interface InstallTracker : Closeable {
    suspend fun getState(): InstallState?

    suspend fun getLastSession(): SessionRecord?

    suspend fun getSession(): SessionRecord?

    fun reset()
}
