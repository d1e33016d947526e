/*
 * Registers itself for activity callbacks on construction. It keeps a count of created activities
 * and a count of started ones, the last dispatched state and the time the app last left. Only the
 * started count's step from 0 to 1, and each count's step from 1 to 0, produce events. dispatch
 * stores the new state before it notifies listeners, each of which gets a fresh LifecycleContext.
 */
package lib.sdk.core.lifecycle

import ai.lorletro.LorletroOption
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList
import lib.sdk.core.collect.store.InstallStore
import lib.sdk.core.lifecycle.model.LifecycleContext
import lib.sdk.core.lifecycle.model.LifecycleTrackingType
import lib.sdk.core.lifecycle.model.State

/**
 * Turns the application's activity callbacks into app lifecycle events: the first start in the
 * process launches, the last stop backgrounds, the last destroy stops. A start after a background
 * or a stop counts as within the session when it comes within the option's session timeout.
 */
internal class LifecycleManager(
    application: Application,
    private val option: LorletroOption,
    private val installStore: InstallStore,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write, so listeners can be added or removed while dispatch iterates over them.
     */
    private val listeners = CopyOnWriteArrayList<AppLifecycleListener>()
    private var createdActivities = 0
    private var startedActivities = 0
    private var state: State? = null
    private var leftAt = 0L

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppLifecycleListener) {
        listeners.remove(listener)
    }

    private fun dispatch(state: State, type: LifecycleTrackingType) {
        this.state = state
        listeners.forEach { it.onLifecycleEvent(type, LifecycleContext(state)) }
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment lets only the start that finds the count at 0 continue; starts of
        // further activities return here.
        if (startedActivities++ > 0) return
        val now = System.currentTimeMillis()
        // With a timeout of 300000 ms, a leave at 1000 and now at 250000, the gap is 249000, so
        // the start is within the session.
        val withinSession = now - leftAt <= option.sessionTimeoutMillis
        // A null state means nothing has been dispatched yet in this process. With no install
        // timestamp, this start is the install and saves the timestamp; otherwise it is an open.
        // After a stop, the start launches again; any other state counts as coming to the
        // foreground.
        when (state) {
            null ->
                if (installStore.getInstallTimestamp() == null) {
                    installStore.saveInstallTimestamp(now)
                    dispatch(State.LAUNCHED, LifecycleTrackingType.INSTALL)
                } else {
                    dispatch(State.LAUNCHED, LifecycleTrackingType.OPEN)
                }

            State.STOPPED ->
                dispatch(State.LAUNCHED, if (withinSession) LifecycleTrackingType.REOPEN else LifecycleTrackingType.OPEN)

            else ->
                dispatch(
                    State.FOREGROUNDED,
                    if (withinSession) LifecycleTrackingType.FOREGROUND else LifecycleTrackingType.FOREGROUND_WITH_SESSION_EXPIRED,
                )
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement means only the stop that brings the count to 0 sends the background
        // event.
        if (--startedActivities > 0) return
        leftAt = System.currentTimeMillis()
        dispatch(State.BACKGROUNDED, LifecycleTrackingType.BACKGROUND)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivities++
    }

    override fun onActivityDestroyed(activity: Activity) {
        // leftAt is set here as well, so a later start measures from whichever of the last stop or
        // the last destroy came later.
        if (--createdActivities > 0) return
        leftAt = System.currentTimeMillis()
        dispatch(State.STOPPED, LifecycleTrackingType.STOP)
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
