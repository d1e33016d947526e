/*
 * Checks how disableSDK, enableSDK, stopTracking and startTracking move the two flags
 * LorletroUnity reports once TestHost has started the SDK; each test closes its server at once, so
 * only the SDK's state is checked, not its traffic.
 */
package ai.lorletro.unity

import ai.lorletro.TestHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/**
 * One SDK a JVM: the tests run in name order, the provider's start first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SdkStartTest {
    @Test
    fun a_providerStartsSdkFromSettings() {
        TestHost.start().close()
        assertTrue(LorletroUnity.isSDKEnabled())
        assertTrue("auto start is on in the settings", LorletroUnity.isTrackingEnabled())
    }

    @Test
    fun b_disablingStopsTrackingAndEnablingComesBack() {
        TestHost.start().close()
        // Disabling also turns tracking off, though tracking was never stopped directly.
        LorletroUnity.disableSDK()
        assertFalse(LorletroUnity.isSDKEnabled())
        assertFalse(LorletroUnity.isTrackingEnabled())
        LorletroUnity.enableSDK()
        assertTrue(LorletroUnity.isSDKEnabled())
    }

    @Test
    fun c_trackingStartsOnlyWhileEnabled() {
        TestHost.start().close()
        LorletroUnity.stopTracking()
        assertFalse(LorletroUnity.isTrackingEnabled())
        LorletroUnity.disableSDK()
        LorletroUnity.startTracking()
        // Starting tracking while the SDK is disabled has no effect; the same call works once it
        // is enabled again.
        assertFalse(LorletroUnity.isTrackingEnabled())
        LorletroUnity.enableSDK()
        LorletroUnity.startTracking()
        assertTrue(LorletroUnity.isTrackingEnabled())
    }
}
