/*
 * A module builds its component registry from a context and an optional config, then receives
 * onStart and close.
 */
package lib.sdk.core.framework.module

import android.content.Context
import lib.sdk.core.framework.di.ComponentRegistry

interface RuntimeModule<C> {
    fun create(context: Context, moduleConfig: C?): ComponentRegistry

    fun onStart()

    fun close()
}
