/*
 * Suspending lookups of install referrer data from four stores, each result possibly null. Being
 * Closeable, the collector is closed by whoever owns it once done.
 */
package lib.sdk.core.collect.referrer

import java.io.Closeable
import platform.install.referrer.GalaxyStoreReferrerSource
import platform.install.referrer.GoogleReferrerSource
import platform.install.referrer.HuaweiStoreReferrerSource
import platform.install.referrer.MetaInstallReferrerSource

interface ReferrerCollector : Closeable {
    suspend fun getMetaInstallReferrer(): MetaInstallReferrerSource?

    suspend fun getHuaweiStoreReferrer(): HuaweiStoreReferrerSource?

    suspend fun getGalaxyStoreReferrer(): GalaxyStoreReferrerSource?

    suspend fun getGoogleReferrer(): GoogleReferrerSource?
}
