/*
 * Lists the selectable data-timeout values, each shown as its number in text.
 */
package com.starmicronics.starquicksetuputility.model.network

internal enum class DataTimeout(val value: Int, val displayName: String) {
    TIME0(0, "0", ),
    TIME30(30, "30", ),
    TIME40(40, "40", ),
    TIME60(60, "60", ),
    TIME120(120, "120", ),
    TIME180(180, "180", ),
    TIME300(300, "300", );

    companion object {
        fun fromValue(value: Int): DataTimeout {
            // Any value not listed, such as 45, maps to TIME0.
            return values().find { it.value == value } ?: TIME0
        }
    }

    override fun toString(): String {
        return displayName
    }
}
