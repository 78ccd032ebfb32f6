package com.starmicronics.stario10

/**
 * State of a spooled job, as the printer reports it.
 */
enum class SpoolJobState {
    Accepted,
    PrintFailedByTimeoutBeforePrinting,
    Printing,
    WaitingPaperTaken,
    WaitingPrinterReady,
    PrintSucceeded,
    PrintFailedByPrinterError,
    PrintFailedByTimeout,
    PrintFailedByPowerOff,
    Unknown
}
