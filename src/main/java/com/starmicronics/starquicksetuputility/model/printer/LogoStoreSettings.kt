package com.starmicronics.starquicksetuputility.model.printer

/**
 * Logo widths of the registered model: the width a new logo starts at and the widest it may be.
 */
data class LogoStoreSettings(
    val defaultSize: PaperWidth,
    val maxSize: PaperWidth,
)
