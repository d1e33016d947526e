/*
 * Collects option values with chainable setters and freezes them into a LorletroOption. Any setter
 * left uncalled keeps its default: INFO logging, a five-minute session timeout, automatic tracking
 * on, the SDK enabled, every country allowed with an empty allowlist, and no wrapper attributes.
 * Each setter returns the builder itself through apply.
 */
package ai.lorletro

import java.util.concurrent.TimeUnit
import lib.sdk.core.event.EventModuleConfig

class LorletroOptionBuilder(
    private val appName: String,
    private val appToken: String,
) {
    private var logLevel = LorletroLogLevel.INFO
    private var sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(5)
    private var autoStartTrackingEnabled = true
    private var sdkEnabled = true
    private var allowEveryCountryEnabled = true
    private var countryAllowlist: List<String> = emptyList()
    private var sdkAttributes: Map<String, String>? = null

    fun setLogLevel(logLevel: LorletroLogLevel) = apply { this.logLevel = logLevel }

    /**
     * Seconds are widened to Long before converting, so 30 becomes 30000 ms with no Int overflow.
     */
    fun setSessionTimeout(seconds: Int) = apply { sessionTimeoutMillis = TimeUnit.SECONDS.toMillis(seconds.toLong()) }

    fun setAutoStartTrackingEnabled(enabled: Boolean) = apply { autoStartTrackingEnabled = enabled }

    fun setSDKEnabled(enabled: Boolean) = apply { sdkEnabled = enabled }

    fun setAllowEveryCountryEnabled(enabled: Boolean) = apply { allowEveryCountryEnabled = enabled }

    /**
     * Consulted only when setAllowEveryCountryEnabled(false) is set; with the default true this
     * list is ignored.
     */
    fun setCountryAllowlist(countries: List<String>) = apply { countryAllowlist = countries }

    fun setSDKAttributes(attributes: Map<String, String>) = apply { sdkAttributes = attributes }

    /**
     * autoStartTrackingEnabled is wrapped in an EventModuleConfig, which initializeSDK reads
     * later.
     */
    fun build(): LorletroOption =
        LorletroOption(
            appName,
            appToken,
            logLevel,
            sessionTimeoutMillis,
            sdkEnabled,
            EventModuleConfig(autoStartTrackingEnabled),
            allowEveryCountryEnabled,
            countryAllowlist,
            sdkAttributes,
        )
}
