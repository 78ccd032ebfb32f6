/*
 * Converts stored response timeout integers into fixed choices labelled by the number.
 */
package com.starmicronics.starquicksetuputility.model.lan

// HTTPレスポンスタイムアウトを表す列挙型
enum class HttpResponseTimeout(val value: Int, val displayName: String) {
    Sec10(10, "10"),
    Sec20(20, "20"),
    Sec30(30, "30"),
    Sec40(40, "40"),
    Sec50(50, "50"),
    Sec60(60, "60");

    override fun toString(): String {
        return displayName
    }
    companion object {
        fun fromValue(value: Int): HttpResponseTimeout {
            // Unmatched values fall back to the largest, so fromValue(15) returns Sec60 rather
            // than Sec10 or Sec20.
            return values().firstOrNull { it.value == value } ?: Sec60
        }
    }
}
