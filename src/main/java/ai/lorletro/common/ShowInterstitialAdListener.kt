/*
 * Dispatches an inference result string to the show, skip or default-policy handler, and reports
 * any other value, including null, as InferenceOther; the metadata map is ignored.
 */
package ai.lorletro.common

/**
 * 추론 결과 문자열에 따라 해당하는 핸들러를 실행합니다.
 * 내부적으로만 사용됩니다.
 */
internal class ShowInterstitialAdListener(
    private val onShowAd: Runnable,
    private val onSkipAd: Runnable,
    private val onDefaultAdPolicy: Runnable,
    private val onFailure: Consumer<LorletroError.InferenceOther>,
) : (String?, Map<String, Any>) -> Unit {
    override fun invoke(
        adType: String?,
        metadata: Map<String, Any>,
    ) {
        // Matching is exact and case-sensitive, so "ShowAd" goes to onFailure.
        when (adType) {
            "showAd" -> onShowAd.run()
            "skipAd" -> onSkipAd.run()
            "defaultAdPolicy" -> onDefaultAdPolicy.run()
            else -> onFailure.accept(LorletroError.InferenceOther())
        }
    }
}
