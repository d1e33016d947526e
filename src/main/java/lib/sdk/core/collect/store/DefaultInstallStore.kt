/*
 * Keeps the install timestamp and a device UUID in a LorletroPreferences store named install.
 */
package lib.sdk.core.collect.store

import ai.lorletro.preferences.LorletroPreferences
import android.content.Context
import java.util.UUID

internal class DefaultInstallStore(context: Context) : InstallStore {
    private val preferences = LorletroPreferences(context, "install")

    /**
     * contains is checked first so that a missing entry gives null, while a stored 0 is returned
     * as 0.
     */
    override fun getInstallTimestamp(): Long? =
        if (preferences.contains(INSTALL_TIMESTAMP)) preferences.getLong(INSTALL_TIMESTAMP, 0) else null

    override fun saveInstallTimestamp(timestamp: Long) = preferences.putLong(INSTALL_TIMESTAMP, timestamp)

    /**
     * Synchronized on this instance so two concurrent first calls can't each make and save a
     * different UUID.
     */
    @Synchronized
    override fun getDeviceUUID(): String =
        preferences.getString(DEVICE_UUID) ?: UUID.randomUUID().toString().also { preferences.putString(DEVICE_UUID, it) }

    private companion object {
        const val INSTALL_TIMESTAMP = "installTimestamp"
        const val DEVICE_UUID = "deviceUUID"
    }
}
