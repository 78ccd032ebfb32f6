/*
 * Collects barcode content and symbology with bar dots, ratio level, height and an HRI flag; each
 * setter updates this object and returns it, so calls chain in any order and unset values keep
 * their defaults.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class BarcodeParameter(val content: String, val symbology: BarcodeSymbology) {
    var barDots = 2
        private set
    var barRatioLevel = BarcodeBarRatioLevel.Level0
        private set
    /**
     * Height is a Double while barDots is an Int, so fractional heights are kept as given.
     */
    var height = 10.0
        private set
    var printHri = false
        private set


    fun setBarDots(barDots: Int) = apply { this.barDots = barDots }
    fun setBarRatioLevel(barRatioLevel: BarcodeBarRatioLevel) = apply { this.barRatioLevel = barRatioLevel }
    fun setHeight(height: Double) = apply { this.height = height }
    fun setPrintHri(printHri: Boolean) = apply { this.printHri = printHri }
}
