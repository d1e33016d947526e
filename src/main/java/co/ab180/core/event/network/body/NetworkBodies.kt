/*
 * Plain data classes for the request bodies sent to the server. None carries RuleWith, so
 * JsonParser writes each through FieldRule(type), and null properties are left out of the JSON.
 */
package co.ab180.core.event.network.body

data class AppInfo(val packageName: String, val version: String?, val versionCode: Long)

/**
 * Every nullable property is simply absent from the JSON when null; orientation, screen, network
 * and alias are always present.
 */
data class DeviceInfo(
    val osVersion: String?,
    val isTrackingLimited: Boolean?,
    val deviceFingerprint: String?,
    val isAdTrackingEnabled: Boolean?,
    val marketingName: String?,
    val isTablet: Boolean?,
    val osFamily: String?,
    val osMajorVersion: String?,
    val osName: String?,
    val locale: String?,
    val manufacturer: String?,
    val deviceAdvertisingId: String?,
    val model: String?,
    val timezone: String?,
    val platform: String?,
    val androidId: String?,
    val orientation: String,
    val screen: ScreenInfo,
    val network: NetworkInfo,
    val location: LocationInfo?,
    val alias: Map<String, String>,
)

data class ScreenInfo(val width: Int, val height: Int, val density: Float)

data class NetworkInfo(
    val carrierName: String?,
    val isoCountryCode: String?,
    val mobileCountryCode: String?,
    val mobile: Boolean,
    val wifi: Boolean,
    val ipAddress: String?,
)

data class LocationInfo(val latitude: Double, val longitude: Double, val accuracy: Float, val timestamp: Long)

/**
 * EventTracker posts one chunk per send, built from a snapshot of its queue. The tests read its
 * pieces array in order.
 */
data class EventChunk(val pieces: List<EventPiece>)

/**
 * body is the map that EventTracker.track builds: deviceId, type, timestamp, payload and user. The
 * tests read payload and user from it.
 */
data class EventPiece(val header: EventPieceHeader, val eventId: String, val body: Map<String, Any?>)

/**
 * The session fields are captured once when the event is tracked. A null field is omitted from the
 * header.
 */
data class EventPieceHeader(val sessionId: String?, val sequence: String?, val sessionStart: Long?)

data class GalaxyStoreReferrerDetails(val referrer: String?, val clickTimestamp: Long?, val installBeginTimestamp: Long?)

data class GoalData(val category: String?, val action: String?, val label: String?)

data class GoogleReferrerDetails(
    val installReferrer: String?,
    val clickTimestamp: Long?,
    val installBeginTimestamp: Long?,
    val clickServerTimestamp: Long?,
    val installBeginServerTimestamp: Long?,
    val installVersion: String?,
    val instantExperienceLaunched: Boolean?,
)

data class HuaweiStoreReferrerDetails(val referrer: String?, val clickTimestamp: Long?, val installBeginTimestamp: Long?)

data class MetaInstallReferrerData(
    val referrer: String?,
    val clickTimestamp: Long?,
    val isClickThrough: Boolean?,
    val campaignInfo: String?,
)

/**
 * alias and attributes are nullable maps, so a user with none of them sends no such keys.
 */
data class UserInfo(
    val userId: String?,
    val email: String?,
    val phone: String?,
    val alias: Map<String, String>?,
    val attributes: Map<String, Any?>?,
    val externalUserId: String?,
)
