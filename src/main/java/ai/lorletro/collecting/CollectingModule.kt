/*
 * Builds and caches a component registry that binds the referrer-collector, install-tracker and
 * install-store types to factories. Two of those factories return implementations whose methods
 * yield only null or do nothing. The first create call builds the registry and stores it, and
 * later calls log a warning and return that same registry. Once close has released the registry
 * and cleared the cache, the next create builds a fresh one.
 */
package ai.lorletro.collecting

import android.content.Context
import lib.sdk.core.collect.referrer.ReferrerCollector
import platform.install.referrer.GalaxyStoreReferrerSource
import platform.install.referrer.GoogleReferrerSource
import platform.install.referrer.HuaweiStoreReferrerSource
import platform.install.referrer.MetaInstallReferrerSource
import lib.sdk.core.collect.store.DefaultInstallStore
import lib.sdk.core.collect.store.InstallStore
import lib.sdk.core.collect.tracking.InstallTracker
import lib.sdk.core.collect.tracking.model.InstallState
import lib.sdk.core.collect.tracking.model.SessionRecord
import lib.sdk.core.framework.di.ComponentDefinition
import lib.sdk.core.framework.di.ComponentRegistry
import lib.sdk.core.framework.di.ModuleBuilder
import lib.sdk.core.framework.logging.Logger
import lib.sdk.core.framework.module.RuntimeModule

/**
 * Runtime module that registers the collecting components:
 * - a referrer collector
 * - an install tracker
 * - an install store
 *
 * The built module is cached until [close] is called.
 */
internal object CollectingModule : RuntimeModule<Void> {
    /**
     * Holds the registry from the last successful create. It is null before the first build and
     * after close, and that null is what lets create build again.
     */
    private var cachedModule: ComponentRegistry? = null

    override fun create(context: Context, moduleConfig: Void?): ComponentRegistry {
        // Copied to a local so the null check and the return see the same value of the mutable
        // property. A cached registry is returned as is, so the context passed to a later call is
        // not used.
        val current = cachedModule
        if (current != null) {
            Logger.warn("Lorletro Collecting is already load")
            return current
        }
        return ModuleBuilder.build { registry ->
            registry
                .definitions()
                .add(ComponentDefinition(ReferrerCollector::class.java, { NullCollector() }))

            registry
                .definitions()
                .add(ComponentDefinition(InstallTracker::class.java, { NullTracker() }))

            registry
                .definitions()
                .add(ComponentDefinition(InstallStore::class.java, { DefaultInstallStore(context) }))
        }.also {
            // The cache is set only after build returns, so a build that throws leaves it empty
            // and the next create tries again.
            cachedModule = it
        }
    }

    override fun onStart() = Unit

    override fun close() {
        // Closes the registry before dropping the reference. With nothing cached, close does
        // nothing.
        cachedModule?.close()
        cachedModule = null
    }

    /**
     * Collector that provides no referrer data.
     */
    private class NullCollector : ReferrerCollector {

        override suspend fun getMetaInstallReferrer(): MetaInstallReferrerSource? = null

        override suspend fun getHuaweiStoreReferrer(): HuaweiStoreReferrerSource? = null

        override suspend fun getGalaxyStoreReferrer(): GalaxyStoreReferrerSource? = null

        override suspend fun getGoogleReferrer(): GoogleReferrerSource? = null

        override fun close() = Unit
    }

    /**
     * Tracker that keeps no state.
     */
    private class NullTracker : InstallTracker {

        override suspend fun getState(): InstallState? = null

        override suspend fun getLastSession(): SessionRecord? = null

        override suspend fun getSession(): SessionRecord? = null

        override fun reset() = Unit

        override fun close() = Unit
    }
}
