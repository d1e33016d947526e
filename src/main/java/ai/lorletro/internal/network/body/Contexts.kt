package ai.lorletro.internal.network.body

import ai.lorletro.a.l.ContextsRule

import co.ab180.core.common.parser.RuleWith
import co.ab180.core.common.parser.d

/**
 * Each property carries its own string in a d annotation, and several of these differ from the
 * property name (sdkVersion has "lorletroSdkVersion", platform has "os", countryCode has "country",
 * languageCode has "language"), so renaming a property leaves that string as it is. The current,
 * install and session-start timestamps, the five session figures, eventIapCount and eventCount are
 * non-null Longs that every construction must supply; every other value may be null. As a data
 * class, equals, hashCode and copy cover all properties, maps included.
 */
@RuleWith(ContextsRule::class)
internal data class Contexts(
    @d("appVersion") val appVersion: String?,
    @d("lorletroSdkVersion") val sdkVersion: String?,
    @d("lorletroSdkAttributes") val sdkAttributes: Map<String, Any?>?,
    @d("country") val countryCode: String?,
    @d("os") val platform: String?,
    @d("timezone") val timezone: String?,
    @d("language") val languageCode: String?,
    @d("currentTimestamp") val currentTimestamp: Long,
    @d("installTimestamp") val installTimestamp: Long,
    @d("externalUserId") val externalUserId: String?,
    @d("sessionStartTimestamp") val sessionStartTimestamp: Long,
    @d("sessionCount") val sessionCount: Long,
    @d("sessionSumSec") val sessionSumSec: Long,
    @d("sessionAvgSec") val sessionAvgSec: Long,
    @d("sessionMaxSec") val sessionMaxSec: Long,
    @d("currentLevel") val currentLevel: Long?,
    @d("maxLevel") val maxLevel: Long?,
    @d("lastEventAchieveLevelTimestamp") val lastEventAchieveLevelTimestamp: Long?,
    @d("currentStartedStages") val currentStartedStages: Map<String, Long>?,
    @d("maxStartedStages") val maxStartedStages: Map<String, Long>?,
    @d("lastEventStartedStageAttributes")
    val lastEventStartedStageAttributes: Map<String, String?>?,
    @d("lastEventStartedStageTimestamps")
    val lastEventStartedStageTimestamps: Map<String, Long>?,
    @d("inSessionLastEventStartedStageTimestamps")
    val inSessionLastEventStartedStageTimestamps: Map<String, Long>?,
    @d("eventStartedStageCounts") val eventStartedStageCounts: Map<String, Long>?,
    @d("currentFinishedStages") val currentFinishedStages: Map<String, Long>?,
    @d("maxFinishedStages") val maxFinishedStages: Map<String, Long>?,
    @d("lastEventFinishedStageAttributes")
    val lastEventFinishedStageAttributes: Map<String, String?>?,
    @d("lastEventFinishedStageTimestamps")
    val lastEventFinishedStageTimestamps: Map<String, Long>?,
    @d("inSessionLastEventFinishedStageTimestamps")
    val inSessionLastEventFinishedStageTimestamps: Map<String, Long>?,
    @d("eventFinishedStageCounts") val eventFinishedStageCounts: Map<String, Long>?,
    @d("currentTotalFinishedStages") val currentTotalFinishedStages: Map<String, Long>?,
    @d("lastEcpmValues") val lastEcpmValues: Map<String, Double>?,
    @d("lastEcpmCurrencies") val lastEcpmCurrencies: Map<String, String?>?,
    @d("eventIaaCounts") val eventIaaCounts: Map<String, Long>?,
    @d("lastEventIaaTimestamps") val lastEventIaaTimestamps: Map<String, Long>?,
    @d("inSessionLastEventIaaTimestamps")
    val inSessionLastEventIaaTimestamps: Map<String, Long>?,
    @d("eventIapCount") val eventIapCount: Long,
    @d("lastEventIapTimestamp") val lastEventIapTimestamp: Long?,
    @d("inSessionLastEventIapTimestamp") val inSessionLastEventIapTimestamp: Long?,
    @d("currentHardCurrencies") val currentHardCurrencies: Map<String, String>?,
    @d("currentSoftCurrencies") val currentSoftCurrencies: Map<String, String>?,
    @d("eventCount") val eventCount: Long,
    @d("lastEventTimestamp") val lastEventTimestamp: Long?,
    @d("attributes") val attributes: Map<String, Any>?
)
