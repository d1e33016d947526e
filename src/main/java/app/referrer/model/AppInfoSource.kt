/*
 * The app's package name and version. The package name and version code are non-null by type.
 */
package app.referrer.model

interface AppInfoSource {
    fun packageName(): String

    fun version(): String?

    fun versionCode(): Long
}
