/*
 * Translates lifecycle callbacks into three kinds of action: pausing or resuming the tracker,
 * starting, pausing or resuming sessions on both the session manager and session storage, and
 * sending tracking events that are gated by country. onLifecycleEvent dispatches on the context's
 * current state to one handler per state, and each handler then branches on the tracking type. All
 * dependencies come from the injector and are read through delegated properties. onStart registers
 * the handler with the lifecycle manager, and onStop removes the same instance.
 */
package ai.lorletro.lifecycle

import ai.lorletro.LorletroOption
import ai.lorletro.config.toMap
import ai.lorletro.runtime.state.CountryFilter
import ai.lorletro.runtime.state.SessionManager
import ai.lorletro.runtime.state.SessionStorage
import lib.sdk.core.event.EventTracker
import lib.sdk.core.event.model.EventSeed
import lib.sdk.core.event.model.TrackEventType
import lib.sdk.core.framework.di.Injector
import lib.sdk.core.framework.logging.Logger
import lib.sdk.core.framework.logging.ObjectIds
import lib.sdk.core.lifecycle.LifecycleManager
import lib.sdk.core.lifecycle.model.LifecycleContext
import lib.sdk.core.lifecycle.model.LifecycleTrackingType
import lib.sdk.core.lifecycle.model.State

/**
 * Handles Lorletro lifecycle transitions.
 *
 * This handler listens to lifecycle events and coordinates
 * tracker state and event dispatching accordingly.
 */
internal class LorletroLifecycleHandler : LifecycleListener {

    /**
     * These lazies back the delegated properties declared further down, which the methods use
     * instead of touching the lazies directly.
     */
    private val optionLazy = Injector.injectLazy(LorletroOption::class.java)
    private val trackerLazy = Injector.injectLazy(EventTracker::class.java)
    private val lifecycleLazy = Injector.injectLazy(LifecycleManager::class.java)
    private val sessionLazy = Injector.injectLazy(SessionManager::class.java)
    private val storageLazy = Injector.injectLazy(SessionStorage::class.java)
    private val countryLazy = Injector.injectLazy(CountryFilter::class.java)

    private fun trackEvent(eventSeed: EventSeed) {
        // Events from a disallowed country are dropped here. The callers' tracker and session
        // changes still run, since only this track call is skipped.
        if (!countryFilter.isCountryAllowed()) {
            Logger.warn("trackEvent is ignored because country is not allowed: country={${countryFilter.currentCountry()}}")
            return
        }
        tracker.track(eventSeed)
    }

    private fun logLifecycle(func: String, type: LifecycleTrackingType, context: LifecycleContext) {
        Logger.debug("LorletroLifecycleHandler(${ObjectIds.idOf(this)})#$func: LifecycleTrackingType={$type} LifecycleContext={$context}")
    }

    private fun handleBackground(
        type: LifecycleTrackingType,
        context: LifecycleContext,
    ) {
        logLifecycle("onAppInBackgrounded", type, context)

        // One timestamp is shared so the manager and the storage record the same pause time. The
        // tracker is paused before either session is paused.
        val now = System.currentTimeMillis()

        tracker.pause()
        sessionManager.pauseSession(now)
        sessionStorage.pauseSession(now)
    }

    private val sessionStorage: SessionStorage by storageLazy

    private fun handleForeground(
        type: LifecycleTrackingType,
        context: LifecycleContext,
    ) {
        logLifecycle("onAppInForegrounded", type, context)
        val now = System.currentTimeMillis()
        // FOREGROUND continues the existing session; an expired session gets an event and a new
        // session instead of a session resume. Both resume the paused tracker.
        when (type) {
            LifecycleTrackingType.FOREGROUND -> {
                tracker.resume()
                sessionManager.resumeSession(now)
                sessionStorage.resumeSession(now)
            }

            LifecycleTrackingType.FOREGROUND_WITH_SESSION_EXPIRED -> {
                // The tracker is resumed before the expiry event is tracked, because
                // handleBackground paused it.
                tracker.resume()
                trackEvent(
                    EventSeed(
                        trackEventType = TrackEventType.FOREGROUND_WITH_SESSION_EXPIRED,
                        eventTriggeredAt = now,
                    ),
                )
                sessionManager.startSession(now)
                sessionStorage.startSession(now)
            }

            else -> {
                Logger.warn("LifecycleTrackingType is wrong at onAppInForegrounded. type={$type}")
            }
        }
    }

    private val countryFilter: CountryFilter by countryLazy

    private fun handleLaunch(
        type: LifecycleTrackingType,
        context: LifecycleContext,
    ) {
        logLifecycle("onAppLaunched", type, context)
        val now = System.currentTimeMillis()
        when (type) {
            // A first launch sends an install event whose payload carries the reported option map
            // and the wrapper option, then starts a session on both manager and storage.
            LifecycleTrackingType.INSTALL -> {
                trackEvent(
                    EventSeed(
                        trackEventType = TrackEventType.ORGANIC_INSTALL,
                        eventTriggeredAt = now,
                        payload =
                            mapOf(
                                "option" to option.toMap(),
                                "wrapperOption" to option.sdkWrapperOption,
                            ),
                    ),
                )
                sessionManager.startSession(now)
                sessionStorage.startSession(now)
            }

            // A fresh open tracks an open event and starts a new session. REOPEN below instead
            // continues the existing session and sends no event.
            LifecycleTrackingType.OPEN -> {
                tracker.resume()
                trackEvent(
                    EventSeed(
                        trackEventType = TrackEventType.ORGANIC_OPEN,
                        eventTriggeredAt = now,
                    ),
                )
                sessionManager.startSession(now)
                sessionStorage.startSession(now)
            }

            LifecycleTrackingType.REOPEN -> {
                tracker.resume()
                sessionManager.resumeSession(now)
                sessionStorage.resumeSession(now)
            }

            else -> {
                // Any other tracking type is only logged, and no tracker or session change is
                // made.
                Logger.warn("LifecycleTrackingType is wrong at onAppLaunched. type={$type}")
            }
        }
    }

    private fun handleStop(
        type: LifecycleTrackingType,
        context: LifecycleContext,
    ) {
        logLifecycle("onAppStopped", type, context)
        // Stopping only pauses the tracker. Unlike backgrounding, it leaves the manager and
        // storage sessions untouched.
        tracker.pause()
    }

    private val lifecycleManager: LifecycleManager by lifecycleLazy

    private val option: LorletroOption by optionLazy

    private val sessionManager: SessionManager by sessionLazy

    private val tracker: EventTracker by trackerLazy

    override fun onStart() {
        // Registers this instance to receive onLifecycleEvent, and onStop removes this same
        // instance.
        lifecycleManager.addListener(listener = this)
    }

    override fun onLifecycleEvent(
        trackingType: LifecycleTrackingType,
        lifecycleContext: LifecycleContext,
    ) {
        // Dispatch is by the context's current state. The tracking type is examined only inside
        // the chosen handler.
        when (lifecycleContext.currentState()) {
            State.LAUNCHED -> handleLaunch(trackingType, lifecycleContext)
            State.BACKGROUNDED -> handleBackground(trackingType, lifecycleContext)
            State.FOREGROUNDED -> handleForeground(trackingType, lifecycleContext)
            State.STOPPED -> handleStop(trackingType, lifecycleContext)
        }
    }

    override fun onStop() {
        lifecycleManager.removeListener(listener = this)
    }
}
