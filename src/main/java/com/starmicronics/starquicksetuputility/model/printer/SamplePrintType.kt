/*
 * Enumerates four sample print types: text, graphic, kitchen and coupon.
 */
package com.starmicronics.starquicksetuputility.model.printer

enum class SamplePrintType {
    TEXT,
    GRAPHIC,
    KITCHEN,
    COUPON
}
