/*
 * Holds the SDK's process-wide state and routes every public call through two gates: ifInitialized
 * drops calls made before initializeSDK, and ifEnabled also drops them while the SDK is disabled.
 * initializeSDK builds the inference client and session manager and registers them with the other
 * components in the Injector; those components are then read through lazy delegates. User and
 * context values live in two PropertyMaps. The user map is handed to the event tracker, and the
 * context map is read by buildContexts for every inference. Inferences run on a coroutine scope
 * over the IO dispatcher and report back through the caller's callbacks.
 */
package ai.lorletro

import ai.lorletro.collecting.CollectingModule
import ai.lorletro.common.BiConsumer
import ai.lorletro.common.Consumer
import ai.lorletro.common.LorletroError
import ai.lorletro.common.LorletroInference
import ai.lorletro.inference.InferenceClient
import ai.lorletro.inference.InferenceService
import ai.lorletro.internal.network.body.Contexts
import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult
import ai.lorletro.lifecycle.LorletroLifecycleHandler
import ai.lorletro.runtime.state.CountryFilter
import ai.lorletro.runtime.state.SessionManager
import ai.lorletro.runtime.state.SessionStorage
import ai.lorletro.sdk.SdkInfo
import ai.lorletro.sdk.asLong
import ai.lorletro.sdk.asMap
import ai.lorletro.sdk.toDoubleMap
import ai.lorletro.sdk.toLongMap
import ai.lorletro.sdk.toStringMap
import android.app.Application
import co.ab180.core.common.parser.JsonParser
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import lib.sdk.core.collect.store.InstallStore
import lib.sdk.core.event.EventTracker
import lib.sdk.core.event.model.EventSeed
import lib.sdk.core.event.model.TrackEventType
import lib.sdk.core.framework.di.ComponentDefinition
import lib.sdk.core.framework.di.Injector
import lib.sdk.core.framework.di.ModuleBuilder
import lib.sdk.core.framework.http.HttpClient
import lib.sdk.core.framework.logging.Logger
import lib.sdk.core.lifecycle.LifecycleManager

/**
 * The SDK's entry points. Before initializeSDK every call logs and does nothing.
 */
object Lorletro {
    /**
     * Set once by initializeSDK and read by buildContexts for package info and wrapper attributes;
     * that read only happens behind the initialized gate.
     */
    private lateinit var application: Application
    private lateinit var option: LorletroOption

    /**
     * Volatile because calls may arrive on any thread while initializeSDK writes under the
     * object's lock.
     */
    @Volatile
    private var initialized = false

    /**
     * Starts from option.isSdkEnabled and is then changed only by enableSDK and disableSDK.
     */
    @Volatile
    private var sdkEnabled = false

    private val user = PropertyMap()
    private val context = PropertyMap()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later inferences can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each of these is resolved through the Injector on first use, so none may be read before
     * initializeSDK has registered its definition.
     */
    private val tracker by Injector.injectLazy(EventTracker::class.java)
    private val countryFilter by Injector.injectLazy(CountryFilter::class.java)
    private val installStore by Injector.injectLazy(InstallStore::class.java)
    private val inferenceService by Injector.injectLazy(InferenceService::class.java)
    private val sessionStorage by Injector.injectLazy(SessionStorage::class.java)

    @JvmStatic
    @Synchronized
    fun initializeSDK(application: Application, option: LorletroOption) {
        // A second call keeps the first application and option; none of its values are applied.
        if (initialized) {
            Logger.warn("Lorletro SDK is already initialized; this call changes nothing.")
            return
        }
        this.application = application
        this.option = option
        // One client serves as both the InferenceService and the tracker's sender, and one
        // SessionManager instance is shared by every component that asks for it.
        val client = InferenceClient(option.appName, option.appToken, HttpClient())
        val sessionManager = SessionManager()
        val registry =
            ModuleBuilder.build { registry ->
                registry.definitions().apply {
                    add(ComponentDefinition(LorletroOption::class.java) { option })
                    add(ComponentDefinition(InferenceService::class.java) { client })
                    add(ComponentDefinition(SessionManager::class.java) { sessionManager })
                    add(ComponentDefinition(SessionStorage::class.java) { SessionStorage(application) })
                    add(ComponentDefinition(CountryFilter::class.java) { CountryFilter(application, option) })
                    // The tracker gets the user map itself, so later setUser and clearUser calls
                    // reach tracked events.
                    add(ComponentDefinition(EventTracker::class.java) { EventTracker(client, sessionManager, installStore, user) })
                    add(ComponentDefinition(LifecycleManager::class.java) { LifecycleManager(application, option, installStore) })
                }
            }
        Injector.register(registry)
        Injector.register(CollectingModule.create(application, null))
        CollectingModule.onStart()
        LorletroLifecycleHandler().onStart()
        Logger.level = option.logLevel.value
        sdkEnabled = option.isSdkEnabled
        // The flag flips only after registration and start-up, so code gated by ifInitialized
        // never runs before the components it injects are registered.
        initialized = true
        // Tracking starts on its own only when the SDK starts enabled and the option asks for it;
        // otherwise startTracking has to be called.
        if (option.isSdkEnabled && option.eventModuleConfig.isAutoStartTrackingEnabled()) {
            tracker.start()
        }
        Logger.info("Lorletro SDK is initialized: sdkEnabled=$sdkEnabled tracking=${tracker.isTracking()}")
    }

    /**
     * Being inline, a bare return inside block leaves the public caller itself, which trackEvent
     * relies on to bail out.
     */
    private inline fun <T> ifInitialized(name: String, otherwise: T, block: () -> T): T {
        if (!initialized) {
            Logger.warn("Lorletro.$name is ignored because the SDK is not initialized.")
            return otherwise
        }
        return block()
    }

    /**
     * The block runs only when the SDK is initialized and enabled; otherwise the result is false,
     * which tells callers that no work was started.
     */
    private inline fun ifEnabled(name: String, block: () -> Boolean): Boolean =
        ifInitialized(name, false) {
            if (!sdkEnabled) Logger.warn("Lorletro.$name is ignored because the SDK is disabled.")
            sdkEnabled && block()
        }

    @JvmStatic
    fun isSDKEnabled(): Boolean = ifInitialized("isSDKEnabled", false) { sdkEnabled }

    /**
     * Only sets the flag; tracking stopped by disableSDK stays stopped until startTracking is
     * called.
     */
    @JvmStatic
    fun enableSDK() = ifInitialized("enableSDK", Unit) { sdkEnabled = true }

    @JvmStatic
    fun disableSDK() =
        ifInitialized("disableSDK", Unit) {
            sdkEnabled = false
            tracker.stop()
        }

    @JvmStatic
    fun isTrackingEnabled(): Boolean = ifInitialized("isTrackingEnabled", false) { tracker.isTracking() }

    @JvmStatic
    fun startTracking() {
        // The gate's block only answers true, so start runs outside it and only once the SDK is
        // initialized and enabled.
        if (ifEnabled("startTracking") { true }) tracker.start()
    }

    @JvmStatic
    fun stopTracking() = ifInitialized("stopTracking", Unit) { tracker.stop() }

    @JvmStatic
    fun trackEvent(eventName: String, attributes: Map<String, Any?>?, metrics: Map<String, Any?>?) {
        ifEnabled("trackEvent") {
            // The return leaves trackEvent entirely, so nothing is tracked from a country outside
            // the allowlist.
            if (!countryFilter.isCountryAllowed()) {
                Logger.warn("trackEvent is ignored because country is not allowed: country={${countryFilter.currentCountry()}}")
                return
            }
            // Null attributes or metrics are kept as null entries rather than omitted.
            val payload = mapOf("eventName" to eventName, "attributes" to attributes, "metrics" to metrics)
            tracker.track(EventSeed(TrackEventType.CUSTOM_EVENT, System.currentTimeMillis(), payload))
            true
        }
    }

    @JvmStatic
    fun setUser(key: String, value: Any) = ifInitialized("setUser", Unit) { user.set(key, value) }

    @JvmStatic
    fun setUser(parentKey: String, key: String, value: Any) = ifInitialized("setUser", Unit) { user.set(parentKey, key, value) }

    @JvmStatic
    fun clearUser() = ifInitialized("clearUser", Unit) { user.clear() }

    @JvmStatic
    fun clearUser(key: String) = ifInitialized("clearUser", Unit) { user.clear(key) }

    @JvmStatic
    fun clearUser(parentKey: String, key: String) = ifInitialized("clearUser", Unit) { user.clear(parentKey, key) }

    @JvmStatic
    fun setContext(key: String, value: Any) = ifInitialized("setContext", Unit) { context.set(key, value) }

    @JvmStatic
    fun setContext(parentKey: String, key: String, value: Any) = ifInitialized("setContext", Unit) { context.set(parentKey, key, value) }

    @JvmStatic
    fun clearContext() = ifInitialized("clearContext", Unit) { context.clear() }

    @JvmStatic
    fun clearContext(key: String) = ifInitialized("clearContext", Unit) { context.clear(key) }

    @JvmStatic
    fun clearContext(parentKey: String, key: String) = ifInitialized("clearContext", Unit) { context.clear(parentKey, key) }

    /**
     * Returns true once the request is launched. It returns false before initializeSDK or while
     * disabled, and then neither callback runs. A null refId or null predictions reach onSuccess
     * as an empty string or an empty map.
     */
    @JvmStatic
    fun requestInference(
        inferenceKey: String,
        parameters: Map<String, Any?>?,
        onSuccess: BiConsumer<String, Map<String, Any?>>,
        onFailure: Consumer<LorletroError>,
    ): Boolean =
        infer("requestInference", inferenceKey, parameters, { onSuccess.accept(it.refId.orEmpty(), it.predictions.orEmpty()) }, onFailure::accept)

    /**
     * The answer's predictions["adType"] goes to the inference's listener.
     */
    @JvmStatic
    fun requestInference(inference: LorletroInference): Boolean =
        infer("requestInference", inference.inferenceKey, null, {
            // Null predictions become an empty map. An adType that is missing or not a string
            // reaches the listener as null.
            @Suppress("UNCHECKED_CAST")
            val predictions = it.predictions.orEmpty() as Map<String, Any>
            inference.listener(predictions["adType"] as? String, predictions)
        }, inference.onFailure::accept)

    /**
     * Everything inside launch runs on the IO scope: reading the device UUID, building contexts
     * and the request itself. An exception from any of them goes to onFailure wrapped in
     * InferenceOther, and both callbacks run on a worker thread rather than the caller's.
     */
    private fun infer(
        name: String,
        inferenceKey: String,
        parameters: Map<String, Any?>?,
        onResult: (RequestInferenceResult) -> Unit,
        onFailure: (LorletroError.InferenceOther) -> Unit,
    ): Boolean =
        ifEnabled(name) {
            scope.launch {
                val result =
                    try {
                        inferenceService.sendInference(inferenceKey, InferencePayload(installStore.getDeviceUUID(), parameters, buildContexts()))
                    } catch (e: Exception) {
                        Logger.warn("Inference {$inferenceKey} failed.", e)
                        onFailure(LorletroError.InferenceOther(e))
                        // Leaving the coroutine here means onResult never runs after onFailure, so
                        // exactly one of them is called per launched request.
                        return@launch
                    }
                // Called outside the try, so an exception thrown by the success callback is not
                // turned into onFailure.
                onResult(result)
            }
            true
        }

    @JvmStatic
    fun fetchDeviceUUID(onSuccess: Consumer<String>, onFailure: Consumer<Throwable>): Boolean =
        ifEnabled("fetchDeviceUUID") {
            val deviceUUID =
                try {
                    installStore.getDeviceUUID()
                } catch (e: Throwable) {
                    onFailure.accept(e)
                    return@ifEnabled true
                }
            onSuccess.accept(deviceUUID)
            true
        }

    /**
     * The SDK's own figures, then each other field from the context map under its JSON key; keys
     * that name no field go into attributes.
     */
    private fun buildContexts(): Contexts {
        // Works on a copy, so setContext calls from other threads cannot change the map while the
        // fields are read.
        val values = context.snapshot()
        val sdkAttributes = SdkInfo.withDefaults(option.sdkWrapperOption)

        // With the test's setContext("currentLevel", 5) and setContext("currentStartedStages",
        // "forest", 2), long reads currentLevel as 5 and longs reads currentStartedStages as
        // {forest=2}. A key that names no Contexts field, such as score, goes only to attributes.
        fun long(key: String) = values[key].asLong()

        fun longs(key: String) = values[key].asMap()?.toLongMap()

        fun doubles(key: String) = values[key].asMap()?.toDoubleMap()

        fun strings(key: String) = values[key].asMap()?.toStringMap()
        return Contexts(
            appVersion = application.packageManager.getPackageInfo(application.packageName, 0).versionName,
            sdkVersion = sdkAttributes["version"] as? String,
            sdkAttributes = sdkAttributes,
            countryCode = countryFilter.currentCountry(),
            platform = "android",
            timezone = TimeZone.getDefault().id,
            languageCode = Locale.getDefault().language,
            currentTimestamp = System.currentTimeMillis(),
            installTimestamp = installStore.getInstallTimestamp() ?: 0,
            externalUserId = user.externalUserId(),
            sessionStartTimestamp = sessionStorage.start(),
            sessionCount = sessionStorage.count(),
            sessionSumSec = sessionStorage.sumSec(),
            sessionAvgSec = sessionStorage.avgSec(),
            sessionMaxSec = sessionStorage.maxSec(),
            currentLevel = long("currentLevel"),
            maxLevel = long("maxLevel"),
            lastEventAchieveLevelTimestamp = long("lastEventAchieveLevelTimestamp"),
            currentStartedStages = longs("currentStartedStages"),
            maxStartedStages = longs("maxStartedStages"),
            lastEventStartedStageAttributes = strings("lastEventStartedStageAttributes"),
            lastEventStartedStageTimestamps = longs("lastEventStartedStageTimestamps"),
            inSessionLastEventStartedStageTimestamps = longs("inSessionLastEventStartedStageTimestamps"),
            eventStartedStageCounts = longs("eventStartedStageCounts"),
            currentFinishedStages = longs("currentFinishedStages"),
            maxFinishedStages = longs("maxFinishedStages"),
            lastEventFinishedStageAttributes = strings("lastEventFinishedStageAttributes"),
            lastEventFinishedStageTimestamps = longs("lastEventFinishedStageTimestamps"),
            inSessionLastEventFinishedStageTimestamps = longs("inSessionLastEventFinishedStageTimestamps"),
            eventFinishedStageCounts = longs("eventFinishedStageCounts"),
            currentTotalFinishedStages = longs("currentTotalFinishedStages"),
            lastEcpmValues = doubles("lastEcpmValues"),
            lastEcpmCurrencies = strings("lastEcpmCurrencies"),
            eventIaaCounts = longs("eventIaaCounts"),
            lastEventIaaTimestamps = longs("lastEventIaaTimestamps"),
            inSessionLastEventIaaTimestamps = longs("inSessionLastEventIaaTimestamps"),
            eventIapCount = long("eventIapCount") ?: 0,
            lastEventIapTimestamp = long("lastEventIapTimestamp"),
            inSessionLastEventIapTimestamp = long("inSessionLastEventIapTimestamp"),
            currentHardCurrencies = strings("currentHardCurrencies"),
            currentSoftCurrencies = strings("currentSoftCurrencies"),
            eventCount = tracker.eventCount,
            lastEventTimestamp = tracker.lastEventTimestamp,
            attributes = values - JsonParser.ruleOf(Contexts::class.java).keys().toSet(),
        )
    }
}
