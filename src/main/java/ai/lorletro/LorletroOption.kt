/*
 * Settings read by initializeSDK and the components it registers. The internal constructor leaves
 * LorletroOptionBuilder as the way to create one from outside the module.
 */
package ai.lorletro

import lib.sdk.core.event.EventModuleConfig

class LorletroOption internal constructor(
    val appName: String,
    val appToken: String,
    val logLevel: LorletroLogLevel,
    val sessionTimeoutMillis: Long,
    val isSdkEnabled: Boolean,
    val eventModuleConfig: EventModuleConfig,
    val allowEveryCountryEnabled: Boolean,
    val countryAllowlist: List<String>,
    val sdkWrapperOption: Map<String, String>?,
)
