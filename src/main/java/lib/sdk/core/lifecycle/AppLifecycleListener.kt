/*
 * Receives each lifecycle event from LifecycleManager, with its type and the state just entered.
 */
package lib.sdk.core.lifecycle

import lib.sdk.core.lifecycle.model.LifecycleContext
import lib.sdk.core.lifecycle.model.LifecycleTrackingType

interface AppLifecycleListener {
    fun onLifecycleEvent(trackingType: LifecycleTrackingType, lifecycleContext: LifecycleContext)
}
