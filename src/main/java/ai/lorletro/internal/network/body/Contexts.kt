package ai.lorletro.internal.network.body

import ai.lorletro.a.l.ContextsRule

import co.ab180.core.common.parser.RuleWith
import co.ab180.core.common.parser.JsonKey

/**
 * Each property carries its own string in a JsonKey annotation, and several of these differ from the
 * property name (sdkVersion has "lorletroSdkVersion", platform has "os", countryCode has "country",
 * languageCode has "language"), so renaming a property leaves that string as it is. The current,
 * install and session-start timestamps, the five session figures, eventIapCount and eventCount are
 * non-null Longs that every construction must supply; every other value may be null. As a data
 * class, equals, hashCode and copy cover all properties, maps included.
 */
@RuleWith(ContextsRule::class)
internal data class Contexts(
    @JsonKey("appVersion") val appVersion: String?,
    @JsonKey("lorletroSdkVersion") val sdkVersion: String?,
    @JsonKey("lorletroSdkAttributes") val sdkAttributes: Map<String, Any?>?,
    @JsonKey("country") val countryCode: String?,
    @JsonKey("os") val platform: String?,
    @JsonKey("timezone") val timezone: String?,
    @JsonKey("language") val languageCode: String?,
    @JsonKey("currentTimestamp") val currentTimestamp: Long,
    @JsonKey("installTimestamp") val installTimestamp: Long,
    @JsonKey("externalUserId") val externalUserId: String?,
    @JsonKey("sessionStartTimestamp") val sessionStartTimestamp: Long,
    @JsonKey("sessionCount") val sessionCount: Long,
    @JsonKey("sessionSumSec") val sessionSumSec: Long,
    @JsonKey("sessionAvgSec") val sessionAvgSec: Long,
    @JsonKey("sessionMaxSec") val sessionMaxSec: Long,
    @JsonKey("currentLevel") val currentLevel: Long?,
    @JsonKey("maxLevel") val maxLevel: Long?,
    @JsonKey("lastEventAchieveLevelTimestamp") val lastEventAchieveLevelTimestamp: Long?,
    @JsonKey("currentStartedStages") val currentStartedStages: Map<String, Long>?,
    @JsonKey("maxStartedStages") val maxStartedStages: Map<String, Long>?,
    @JsonKey("lastEventStartedStageAttributes")
    val lastEventStartedStageAttributes: Map<String, String?>?,
    @JsonKey("lastEventStartedStageTimestamps")
    val lastEventStartedStageTimestamps: Map<String, Long>?,
    @JsonKey("inSessionLastEventStartedStageTimestamps")
    val inSessionLastEventStartedStageTimestamps: Map<String, Long>?,
    @JsonKey("eventStartedStageCounts") val eventStartedStageCounts: Map<String, Long>?,
    @JsonKey("currentFinishedStages") val currentFinishedStages: Map<String, Long>?,
    @JsonKey("maxFinishedStages") val maxFinishedStages: Map<String, Long>?,
    @JsonKey("lastEventFinishedStageAttributes")
    val lastEventFinishedStageAttributes: Map<String, String?>?,
    @JsonKey("lastEventFinishedStageTimestamps")
    val lastEventFinishedStageTimestamps: Map<String, Long>?,
    @JsonKey("inSessionLastEventFinishedStageTimestamps")
    val inSessionLastEventFinishedStageTimestamps: Map<String, Long>?,
    @JsonKey("eventFinishedStageCounts") val eventFinishedStageCounts: Map<String, Long>?,
    @JsonKey("currentTotalFinishedStages") val currentTotalFinishedStages: Map<String, Long>?,
    @JsonKey("lastEcpmValues") val lastEcpmValues: Map<String, Double>?,
    @JsonKey("lastEcpmCurrencies") val lastEcpmCurrencies: Map<String, String?>?,
    @JsonKey("eventIaaCounts") val eventIaaCounts: Map<String, Long>?,
    @JsonKey("lastEventIaaTimestamps") val lastEventIaaTimestamps: Map<String, Long>?,
    @JsonKey("inSessionLastEventIaaTimestamps")
    val inSessionLastEventIaaTimestamps: Map<String, Long>?,
    @JsonKey("eventIapCount") val eventIapCount: Long,
    @JsonKey("lastEventIapTimestamp") val lastEventIapTimestamp: Long?,
    @JsonKey("inSessionLastEventIapTimestamp") val inSessionLastEventIapTimestamp: Long?,
    @JsonKey("currentHardCurrencies") val currentHardCurrencies: Map<String, String>?,
    @JsonKey("currentSoftCurrencies") val currentSoftCurrencies: Map<String, String>?,
    @JsonKey("eventCount") val eventCount: Long,
    @JsonKey("lastEventTimestamp") val lastEventTimestamp: Long?,
    @JsonKey("attributes") val attributes: Map<String, Any>?
)
