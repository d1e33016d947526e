/*
 * Binds a PreferenceStore to the given context and name, passing the fixed "lorletro" and
 * PREFERENCE_NAME arguments.
 */
package ai.lorletro.preferences

import lib.shared.core.storage.preference.PreferenceStore
import android.content.Context

internal class LorletroPreferences(
    context: Context,
    name: String,
) : PreferenceStore(context, "lorletro", name, PREFERENCE_NAME) {
    companion object {
        const val PREFERENCE_NAME = "lorletro-preference"
    }
}
