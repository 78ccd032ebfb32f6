/*
 * Holds PDF417 content with line, column, module, aspect and error level settings; each setter
 * stores its value without checks and returns this, so calls chain in any order.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class Pdf417Parameter(val content: String) {
    var line = 0
        private set
    var column = 3
        private set
    var module = 3
        private set
    var aspect = 3
        private set
    var level = Pdf417Level.Ecc1
        private set

    fun setAspect(aspect: Int) = apply { this.aspect = aspect }
    fun setColumn(column: Int) = apply { this.column = column }
    fun setLevel(level: Pdf417Level) = apply { this.level = level }
    fun setLine(line: Int) = apply { this.line = line }
    fun setModule(module: Int) = apply { this.module = module }
}
