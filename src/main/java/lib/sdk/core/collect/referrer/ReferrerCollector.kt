package lib.sdk.core.collect.referrer

import java.io.Closeable
import platform.install.referrer.GalaxyStoreReferrerSource
import platform.install.referrer.GoogleReferrerSource
import platform.install.referrer.HuaweiStoreReferrerSource
import platform.install.referrer.MetaInstallReferrerSource

interface ReferrerCollector : Closeable {
    suspend fun getConfig(): MetaInstallReferrerSource?

    suspend fun getUser(): HuaweiStoreReferrerSource?

    suspend fun getEvents(): GalaxyStoreReferrerSource?

    suspend fun getSession(): GoogleReferrerSource?
}
