/*
 * Builds lifecycle managers the way a new process would, over one shared install store, and checks
 * the state and tracking type each reports as Robolectric activities launch, go to the background,
 * return and are destroyed; the session timeout decides between a plain and an expired return and
 * between REOPEN and OPEN.
 */
package lib.sdk.core.lifecycle

import ai.lorletro.LorletroOptionBuilder
import android.app.Activity
import lib.sdk.core.collect.store.DefaultInstallStore
import lib.sdk.core.lifecycle.model.LifecycleContext
import lib.sdk.core.lifecycle.model.LifecycleTrackingType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LifecycleManagerTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Shared by every manager a test builds, so a second manager finds the recorded install and
     * reports OPEN instead of INSTALL.
     */
    private val installStore = DefaultInstallStore(application)

    /** A manager as a new process makes it, with the events it reports. */
    private fun newProcess(sessionTimeoutSeconds: Int): List<String> {
        val events = ArrayList<String>()
        val option = LorletroOptionBuilder("app", "token").setSessionTimeout(sessionTimeoutSeconds).build()
        // The manager is not kept; its listener goes on adding to the returned list as later
        // activities move.
        LifecycleManager(application, option, installStore).addListener(
            object : AppLifecycleListener {
                override fun onLifecycleEvent(trackingType: LifecycleTrackingType, lifecycleContext: LifecycleContext) {
                    events.add("${lifecycleContext.currentState()}/$trackingType")
                }
            },
        )
        return events
    }

    @Test
    fun firstLaunchInstallsAndReturnsWithinTheTimeoutContinue() {
        val first = newProcess(300)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().restart().resume().pause().stop().destroy()
        val next = newProcess(300)
        // The first manager still listens and, within its 300-second timeout, sees this launch as
        // REOPEN, while the new manager reports OPEN.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(
            listOf("LAUNCHED/INSTALL", "BACKGROUNDED/BACKGROUND", "FOREGROUNDED/FOREGROUND", "BACKGROUNDED/BACKGROUND", "STOPPED/STOP", "LAUNCHED/REOPEN"),
            first,
        )
        assertEquals(listOf("LAUNCHED/OPEN"), next)
    }

    @Test
    fun returnsAfterTheTimeoutExpireTheSession() {
        val events = newProcess(0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        Thread.sleep(5)
        activity.restart().resume().pause().stop().destroy()
        // With a zero timeout these pauses make the return an expired one and the next launch OPEN
        // rather than REOPEN.
        Thread.sleep(5)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(
            listOf(
                "LAUNCHED/INSTALL", "BACKGROUNDED/BACKGROUND", "FOREGROUNDED/FOREGROUND_WITH_SESSION_EXPIRED",
                "BACKGROUNDED/BACKGROUND", "STOPPED/STOP", "LAUNCHED/OPEN",
            ),
            events,
        )
    }
}
