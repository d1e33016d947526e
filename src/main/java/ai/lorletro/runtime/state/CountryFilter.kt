/*
 * Works out which country the device is in and whether events may be tracked there. trackEvent
 * gates on isCountryAllowed, and buildContexts reports currentCountry.
 */
package ai.lorletro.runtime.state

import ai.lorletro.LorletroOption
import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

internal class CountryFilter(
    private val context: Context,
    private val option: LorletroOption,
) {
    /**
     * The SIM's country, else the network's, else the default locale's, upper case.
     */
    fun currentCountry(): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The first non-empty value wins and is upper-cased with root-locale rules, so a SIM
        // reporting "kr" gives "KR". If none is found the result is the empty string.
        return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }
            .orEmpty()
            .uppercase(Locale.ROOT)
    }

    fun isCountryAllowed(): Boolean {
        // Allowlist entries match case-insensitively, so "kr" in the list allows "KR".
        if (option.allowEveryCountryEnabled) return true
        val country = currentCountry()
        return option.countryAllowlist.any { it.equals(country, ignoreCase = true) }
    }
}
