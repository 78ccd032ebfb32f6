/*
 * Lists the supported print widths, each carrying an integer size.
 */
package com.starmicronics.starquicksetuputility.model.printer

enum class PaperWidth(val size: Int) {
    I2W384(384),
    I2W406(406),
    I2W416(416),
    I2W432(432),
    I3W576(576),
    I4W832(832)
}
