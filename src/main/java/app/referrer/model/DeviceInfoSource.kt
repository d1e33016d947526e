/*
 * The device facts gathered for events. Most getters may return null when a value is unknown,
 * while screen and networkType always return a value by their types. Screen and Location group
 * related figures so that one getter returns them together.
 */
package app.referrer.model

import platform.device.connectivity.NetworkType

interface DeviceInfoSource {
    fun osVersion(): String?

    fun isTrackingLimited(): Boolean?

    fun deviceFingerprint(): String?

    fun isAdTrackingEnabled(): Boolean?

    fun marketingName(): String?

    fun isTablet(): Boolean?

    fun osFamily(): String?

    fun osMajorVersion(): String?

    fun osName(): String?

    fun locale(): String?

    fun manufacturer(): String?

    fun deviceAdvertisingId(): String?

    fun model(): String?

    fun timezone(): String?

    fun platform(): String?

    fun androidId(): String?

    fun screen(): Screen

    fun carrierName(): String?

    fun isoCountryCode(): String?

    fun mobileCountryCode(): String?

    fun networkType(): NetworkType

    fun ipAddress(): String?

    fun location(): Location?

    interface Screen {
        // The screen's orientation as an int, with its width, height and density.
        fun orientation(): Int

        fun width(): Int

        fun height(): Int

        fun density(): Float
    }

    interface Location {
        /**
         * A fix's coordinates, accuracy and timestamp; location() is null when no fix is
         * available.
         */
        fun latitude(): Double

        fun longitude(): Double

        fun accuracy(): Float

        fun timestamp(): Long
    }
}
