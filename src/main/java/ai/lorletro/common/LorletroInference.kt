/*
 * Bundles an inference key with the code that interprets its answer, so
 * requestInference(LorletroInference) can send the key and pass predictions to the listener.
 * Instances come only from factory methods such as showInterstitialAd, because the constructor is
 * internal.
 */
package ai.lorletro.common

/**
 * An inference request: its key, the listener of its answer and the handler of its failure.
 */
class LorletroInference internal constructor(
    internal val inferenceKey: String,
    internal val listener: (String?, Map<String, Any>) -> Unit,
    internal val onFailure: Consumer<LorletroError.InferenceOther>,
) {
    companion object {
        /**
         * The same onFailure goes to the listener and to request failures, so the caller sees both
         * kinds in one place.
         */
        @JvmStatic
        fun showInterstitialAd(
            onShowAd: Runnable,
            onSkipAd: Runnable,
            onDefaultAdPolicy: Runnable,
            onFailure: Consumer<LorletroError.InferenceOther>,
        ): LorletroInference =
            LorletroInference(
                "showInterstitialAd",
                ShowInterstitialAdListener(onShowAd, onSkipAd, onDefaultAdPolicy, onFailure),
                onFailure,
            )
    }
}
