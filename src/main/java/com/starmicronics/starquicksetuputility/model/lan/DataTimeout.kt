/*
 * Converts stored timeout integers into fixed choices whose display text is the number itself.
 */
package com.starmicronics.starquicksetuputility.model.lan

// データタイムアウト時間を表す列挙型
enum class DataTimeout(val value: Int, val displayName: String) {
    TIME0(0, "0"),
    TIME30(30, "30"),
    TIME40(40, "40"),
    TIME60(60, "60"),
    TIME120(120, "120"),
    TIME180(180, "180"),
    TIME300(300, "300");

    override fun toString(): String {
        return displayName
    }
    companion object {
        fun fromValue(value: Int): DataTimeout {
            // Only exact matches count, so fromValue(45) returns TIME0 rather than TIME40.
            return values().firstOrNull { it.value == value } ?: TIME0
        }
    }
}
