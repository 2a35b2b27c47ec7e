/*
 * Names network transport kinds, with OTHER as the catch-all.
 */
package com.drarelia.base.utils.network

enum class NetworkTypeEnum {
    TRANSPORT_CELLULAR,
    TRANSPORT_WIFI,
    TRANSPORT_BLUETOOTH,
    TRANSPORT_ETHERNET,
    TRANSPORT_VPN,
    TRANSPORT_WIFI_AWARE,
    TRANSPORT_LOWPAN,
    OTHER;
}
