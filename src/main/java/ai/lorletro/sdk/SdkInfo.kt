/*
 * Appends SDK name and version entries to a caller map, or returns them alone when the input is
 * null.
 */
package ai.lorletro.sdk

internal object SdkInfo {
    private fun defaults(): Map<String, String> =
        mapOf(
            "name" to "lorletro-android-sdk",
            "version" to "1.0.2",
        )

    // SDK 기본값이 입력값의 같은 키를 덮어씁니다.
    fun withDefaults(input: Map<String, Any>?): Map<String, Any> = input?.plus(defaults()) ?: defaults()
}
