package app.printerspec

import aldero.validation.PrinterConfigProvider

/**
 * The per-key configuration rules of the registered printer.
 */
interface PrinterSpec : PrinterConfigProvider
