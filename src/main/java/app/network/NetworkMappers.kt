/*
 * Converts source objects for the app, device, events, goals, install referrers and user into the
 * network body types of the core event library. Each function is an internal extension that reads
 * the source's accessors and passes them positionally to the body constructor, so the argument
 * order must match that constructor. Only the device and event mappers add logic of their own; the
 * others copy fields straight across.
 */
package app.network

import app.event.entity.EventItem
import app.event.entity.UserInfoSource
import app.goal.GoalSource
import app.referrer.model.AppInfoSource
import app.referrer.model.DeviceInfoSource
import co.ab180.core.event.network.body.AppInfo
import co.ab180.core.event.network.body.DeviceInfo
import co.ab180.core.event.network.body.EventChunk
import co.ab180.core.event.network.body.EventPiece
import co.ab180.core.event.network.body.EventPieceHeader
import co.ab180.core.event.network.body.GalaxyStoreReferrerDetails
import co.ab180.core.event.network.body.GoalData
import co.ab180.core.event.network.body.GoogleReferrerDetails
import co.ab180.core.event.network.body.HuaweiStoreReferrerDetails
import co.ab180.core.event.network.body.LocationInfo
import co.ab180.core.event.network.body.MetaInstallReferrerData
import co.ab180.core.event.network.body.NetworkInfo
import co.ab180.core.event.network.body.ScreenInfo
import co.ab180.core.event.network.body.UserInfo
import platform.device.connectivity.NetworkType
import platform.install.referrer.GalaxyStoreReferrerSource
import platform.install.referrer.GoogleReferrerSource
import platform.install.referrer.HuaweiStoreReferrerSource
import platform.install.referrer.MetaInstallReferrerSource

/**
 * Package name, version and version code, in that order.
 */
internal fun AppInfoSource.toAppInfo(): AppInfo =
    AppInfo(packageName(), version(), versionCode())

/**
 * Builds the device body in one pass, with the alias map as the last argument. Tracking-limited is
 * sent only when it is true, so false and null both become null. Orientation 1 maps to "portrait"
 * and every other value to "landscape". The mobile and Wi-Fi flags are each true only for their
 * own network type, so any other type gives false for both. A null location gives a null location
 * body.
 */
internal fun DeviceInfoSource.toDeviceInfo(alias: Map<String, String>): DeviceInfo =
    DeviceInfo(
        osVersion(),
        if (isTrackingLimited() == true) isTrackingLimited() else null,
        deviceFingerprint(),
        isAdTrackingEnabled(),
        marketingName(),
        isTablet(),
        osFamily(),
        osMajorVersion(),
        osName(),
        locale(),
        manufacturer(),
        deviceAdvertisingId(),
        model(),
        timezone(),
        platform(),
        androidId(),
        if (screen().orientation() == 1) "portrait" else "landscape",
        ScreenInfo(
            screen().width(),
            screen().height(),
            screen().density()
        ),
        NetworkInfo(
            carrierName(),
            isoCountryCode(),
            mobileCountryCode(),
            networkType() == NetworkType.MOBILE,
            networkType() == NetworkType.WIFI,
            ipAddress()
        ),
        if (location() == null) null else LocationInfo(
            location()!!.latitude(),
            location()!!.longitude(),
            location()!!.accuracy(),
            location()!!.timestamp()
        ),
        alias
    )

/**
 * Maps each event item, in list order, to one piece carrying a header, the event id and the body;
 * an empty list gives a chunk with no pieces.
 */
internal fun List<EventItem>.toEventChunk(): EventChunk {
    val pieces = ArrayList<EventPiece>()
    // Example: an item with a null session id gets the header (null, null, null), while one with
    // session id "s1" and sequence 4 gets ("s1", "4", its session start).
    for (item in this) {
        // Sequence and session start are only sent along with a session id
        pieces.add(
            EventPiece(
                EventPieceHeader(
                    item.sessionId(),
                    if (item.sessionId().isNullOrEmpty()) null else item.sequence().toString(),
                    if (item.sessionId().isNullOrEmpty()) null else item.sessionStart()
                ),
                item.eventId(),
                item.body()
            )
        )
    }
    return EventChunk(pieces)
}

/**
 * The Galaxy and Huawei mappers take the same three fields: the referrer, the click time and the
 * install-begin time.
 */
internal fun GalaxyStoreReferrerSource.toGalaxyStoreReferrerDetails(): GalaxyStoreReferrerDetails =
    GalaxyStoreReferrerDetails(referrer(), clickTimestamp(), installBeginTimestamp())

internal fun GoalSource.toGoalData(): GoalData =
    GoalData(category(), action(), label())

/**
 * Passes all seven fields in order: the referrer string, the client click and install-begin
 * timestamps, the server ones, the install version and the instant-experience flag.
 */
internal fun GoogleReferrerSource.toGoogleReferrerDetails(): GoogleReferrerDetails =
    GoogleReferrerDetails(
        installReferrer(),
        clickTimestamp(),
        installBeginTimestamp(),
        clickServerTimestamp(),
        installBeginServerTimestamp(),
        installVersion(),
        instantExperienceLaunched()
    )

internal fun HuaweiStoreReferrerSource.toHuaweiStoreReferrerDetails(): HuaweiStoreReferrerDetails =
    HuaweiStoreReferrerDetails(referrer(), clickTimestamp(), installBeginTimestamp())

internal fun MetaInstallReferrerSource.toMetaInstallReferrerData(): MetaInstallReferrerData =
    MetaInstallReferrerData(referrer(), clickTimestamp(), isClickThrough(), campaignInfo())

/**
 * User id, email, phone, alias, attributes and external user id, in that order.
 */
internal fun UserInfoSource.toUserInfo(): UserInfo =
    UserInfo(userId(), email(), phone(), alias(), attributes(), externalUserId())
