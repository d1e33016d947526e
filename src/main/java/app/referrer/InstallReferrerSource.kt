/*
 * Declares a source of install referrer data, a referrer id, device info and app info, most of it
 * through suspend calls, plus a way to clear its cache.
 */
package app.referrer

import app.referrer.model.AppInfoSource
import app.referrer.model.DeviceInfoSource
import app.referrer.model.InstallReferrerInfo

interface InstallReferrerSource {

    suspend fun getInstallReferrer(): String

    suspend fun getReferrerInfo(chkInstallReferrer: Boolean = false): InstallReferrerInfo

    fun getSource(): String

    suspend fun getReferrerId(): String

    suspend fun getDeviceInfo(): DeviceInfoSource

    fun clearCache()

    suspend fun getAppInfo(): AppInfoSource
}
