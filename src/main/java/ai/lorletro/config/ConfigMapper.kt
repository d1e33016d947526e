/*
 * Turns an option into a flat map of its reported settings. The session timeout is converted from
 * milliseconds to whole seconds with truncation, so 90500 ms is reported as 90.
 */
package ai.lorletro.config

import ai.lorletro.LorletroOption
import java.util.concurrent.TimeUnit

/**
 * Converts the option into a map of its reported settings.
 */
internal fun LorletroOption.toMap(): Map<String, Any> {
    return mapOf(
        "sdkEnabled" to isSdkEnabled,
        "autoStartTrackingEnabled" to eventModuleConfig.isAutoStartTrackingEnabled(),
        "logLevel" to logLevel.value,
        "sessionTimeoutInSecond" to TimeUnit.MILLISECONDS.toSeconds(sessionTimeoutMillis),
        "allowEveryCountryEnabled" to allowEveryCountryEnabled,
        "countryAllowlist" to countryAllowlist
    )
}
