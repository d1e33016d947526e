/*
 * Tests, each alone, the rules the SDK start rests on, from the provider's log-level check and
 * allowlist parsing to the option map, SDK info, module caching, country filtering and ad-type
 * callbacks, mostly by building the classes directly on Robolectric's application.
 */
package ai.lorletro.unity

import ai.lorletro.LorletroLogLevel
import ai.lorletro.LorletroOptionBuilder
import ai.lorletro.collecting.CollectingModule
import ai.lorletro.common.LorletroError
import ai.lorletro.common.ShowInterstitialAdListener
import ai.lorletro.config.toMap
import ai.lorletro.runtime.state.CountryFilter
import ai.lorletro.sdk.SdkInfo
import android.telephony.TelephonyManager
import lib.sdk.core.collect.referrer.ReferrerCollector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rules the start rests on; the SDK is never started in this JVM.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun logLevelOutsideTheLevelsAbandonsInitialization() {
        LorletroSetting.sdkEnabled = true
        // values().size is one past the last level, so the provider, set up with sdkEnabled true,
        // must abandon the start and leave the SDK disabled.
        LorletroSetting.logLevel = LorletroLogLevel.values().size
        Robolectric.setupContentProvider(LorletroContentProvider::class.java)
        LorletroUnity.enableSDK()
        assertFalse(LorletroUnity.isSDKEnabled())
        // Puts a valid level back, since LorletroSetting holds it beyond this test.
        LorletroSetting.logLevel = 2
    }

    @Test
    fun allowlistIsSplitTrimmedAndEmptyPiecesDropped() {
        // " KR, ,US " splits at commas into " KR", " " and "US "; trimming gives KR, an empty
        // piece and US, and the empty piece is dropped.
        assertEquals(listOf("KR", "US"), LorletroContentProvider().joinedStringToList(" KR, ,US ", ","))
        assertFalse(LorletroContentProvider().isValidString("  "))
    }

    @Test
    fun optionMapReportsWholeSecondsAndLevelPriority() {
        val map = LorletroOptionBuilder("app", "token").setSessionTimeout(90).setLogLevel(LorletroLogLevel.WARN).build().toMap()
        // A timeout of 90 comes back as the Long 90, and WARN as 5, the priority of Android's
        // Log.WARN.
        assertEquals(90L, map["sessionTimeoutInSecond"])
        assertEquals(5, map["logLevel"])
    }

    @Test
    fun sdkDefaultsOverrideTheSameKeys() {
        // Without extras the map holds only name and version; given extras are kept, but the SDK's
        // own version replaces the caller's 9.
        assertEquals(mapOf("name" to "lorletro-android-sdk", "version" to "1.0.2"), SdkInfo.withDefaults(null))
        val merged = SdkInfo.withDefaults(mapOf("version" to "9", "wrapperName" to "unity"))
        assertEquals("1.0.2", merged["version"])
        assertEquals("unity", merged["wrapperName"])
    }

    @Test
    fun collectingModuleIsCachedUntilClosed() {
        val first = CollectingModule.create(application, null)
        val collector = first.get(ReferrerCollector::class.java)
        assertSame(first, CollectingModule.create(application, null))
        CollectingModule.close()
        // The old module, once closed, makes a new collector when asked, so close clears the
        // instances it held and the next create builds a new module.
        assertNotSame("close drops the instances", collector, first.get(ReferrerCollector::class.java))
        assertNotSame(first, CollectingModule.create(application, null))
    }

    @Test
    fun onlyAllowlistedCountriesPassIgnoringCase() {
        // The shadow reports the SIM country as lowercase kr, so the entry Kr passes only because
        // case is ignored; with every country allowed, even an empty allowlist passes.
        shadowOf(application.getSystemService(TelephonyManager::class.java)).setSimCountryIso("kr")
        fun allowed(everyCountry: Boolean, vararg countries: String) =
            CountryFilter(application, LorletroOptionBuilder("app", "token").setAllowEveryCountryEnabled(everyCountry).setCountryAllowlist(countries.toList()).build())
                .isCountryAllowed()
        assertTrue(allowed(false, "US", "Kr"))
        assertFalse(allowed(false, "US"))
        assertTrue(allowed(true))
    }

    @Test
    fun adTypeMatchesExactlyElseFailure() {
        val ran = ArrayList<String>()
        val listener = ShowInterstitialAdListener({ ran.add("show") }, { ran.add("skip") }, { ran.add("default") }, { ran.add("failure") })
        // ShowAd differs only in case and null has no type, so both run the failure callback.
        listOf("showAd", "skipAd", "defaultAdPolicy", "ShowAd", null).forEach { listener(it, emptyMap()) }
        assertEquals(listOf("show", "skip", "default", "failure", "failure"), ran)
    }
}
