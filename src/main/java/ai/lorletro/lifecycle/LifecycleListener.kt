package ai.lorletro.lifecycle

import lib.sdk.core.lifecycle.AppLifecycleListener

/**
 * Lifecycle listener that can attach itself to and detach itself from
 * the lifecycle manager.
 */
internal interface LifecycleListener : AppLifecycleListener {

    /**
     * Attaches this listener. Pair it with onStop so events stop arriving after shutdown.
     */
    fun onStart()

    fun onStop()
}
