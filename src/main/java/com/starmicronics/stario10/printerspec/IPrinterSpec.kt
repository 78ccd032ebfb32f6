package com.starmicronics.stario10.printerspec

/**
 * A printer spec made by [PrinterSpecFactory] for one raw port: probing it settles the model and
 * emulation of the printer on that port.
 */
typealias IPrinterSpec = PrinterSpec2
