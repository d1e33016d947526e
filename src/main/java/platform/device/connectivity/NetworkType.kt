/*
 * The connection kinds a device can report: mobile, wifi or another.
 */
package platform.device.connectivity

enum class NetworkType {
    MOBILE,
    WIFI,
    OTHER,
}
