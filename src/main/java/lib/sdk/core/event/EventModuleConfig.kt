/*
 * Holds one flag, read back unchanged by isAutoStartTrackingEnabled.
 */
package lib.sdk.core.event

class EventModuleConfig(private val autoStartTrackingEnabled: Boolean) {
    fun isAutoStartTrackingEnabled(): Boolean = autoStartTrackingEnabled
}
