/*
 * Wi-Fi key types, including AUTO, NONE and an UNKNOWN catch-all.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class WifiKeyType {
    AUTO,
    WPA2_AES,
    WPA2_TKIP,
    WPA_AES,
    WPA_TKIP,
    WEP,
    NONE,
    UNKNOWN
}
