/*
 * Holds QR code content with model, error level and cell size, starting at Model2, L and 3;
 * chainable setters replace each value.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class QRCodeParameter(val content: String) {
    var model = QRCodeModel.Model2
        private set
    var level = QRCodeLevel.L
        private set
    var cellSize = 3
        private set

    fun setCellSize(cellSize: Int) = apply { this.cellSize = cellSize }
    fun setLevel(level: QRCodeLevel) = apply { this.level = level }
    fun setModel(model: QRCodeModel) = apply { this.model = model }
}
