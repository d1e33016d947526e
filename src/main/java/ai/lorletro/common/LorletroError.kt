/*
 * Errors handed to failure callbacks. Being sealed, the base allows only the kinds declared here.
 */
package ai.lorletro.common

sealed class LorletroError(cause: Throwable?) : Exception(cause) {
    /**
     * An inference that failed or whose answer matched no handler; [cause] is what failed, if any.
     */
    class InferenceOther(cause: Throwable? = null) : LorletroError(cause)
}
