/*
 * Read-only views of referrer data from four stores; every getter may return null. Their fields
 * match the referrer detail classes among the network bodies one for one, for example
 * GoogleReferrerSource and GoogleReferrerDetails.
 */
package platform.install.referrer

interface GalaxyStoreReferrerSource {
    fun referrer(): String?

    fun clickTimestamp(): Long?

    fun installBeginTimestamp(): Long?
}

interface GoogleReferrerSource {
    fun installReferrer(): String?

    fun clickTimestamp(): Long?

    fun installBeginTimestamp(): Long?

    fun clickServerTimestamp(): Long?

    fun installBeginServerTimestamp(): Long?

    fun installVersion(): String?

    fun instantExperienceLaunched(): Boolean?
}

interface HuaweiStoreReferrerSource {
    fun referrer(): String?

    fun clickTimestamp(): Long?

    fun installBeginTimestamp(): Long?
}

interface MetaInstallReferrerSource {
    fun referrer(): String?

    fun clickTimestamp(): Long?

    fun isClickThrough(): Boolean?

    fun campaignInfo(): String?
}
