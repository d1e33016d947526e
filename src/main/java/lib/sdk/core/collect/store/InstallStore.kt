/*
 * Persists the first-launch time and one device UUID; LifecycleManager reads and saves the
 * timestamp to tell installs from opens.
 */
package lib.sdk.core.collect.store

interface InstallStore {
    /**
     * Null until the first launch has been recorded.
     */
    fun getInstallTimestamp(): Long?

    fun saveInstallTimestamp(timestamp: Long)

    /**
     * A random UUID made on the first call and kept from then on.
     */
    fun getDeviceUUID(): String
}
