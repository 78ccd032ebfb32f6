/*
 * Translates integer codes from spool job data into SpoolJobState and SpoolJobReceivedInterface
 * values. Each function is a fixed lookup table that returns Unknown for any code it does not
 * list.
 */
package com.starmicronics.stario10.spooler

import com.starmicronics.stario10.SpoolJobReceivedInterface
import com.starmicronics.stario10.SpoolJobState

internal class SpoolJobMapping {
    internal companion object {

        /**
         * Only codes 1 to 9 are mapped. Zero, negative values and anything above 9 give
         * SpoolJobState.Unknown.
         */
        internal fun toJobState(stateNum: Int): SpoolJobState {
            return when (stateNum) {
                1 -> SpoolJobState.Accepted
                2 -> SpoolJobState.PrintFailedByTimeoutBeforePrinting
                3 -> SpoolJobState.Printing
                4 -> SpoolJobState.WaitingPaperTaken
                5 -> SpoolJobState.WaitingPrinterReady
                6 -> SpoolJobState.PrintSucceeded
                7 -> SpoolJobState.PrintFailedByPrinterError
                8 -> SpoolJobState.PrintFailedByTimeout
                9 -> SpoolJobState.PrintFailedByPowerOff
                else -> SpoolJobState.Unknown
            }
        }

        /**
         * The mapped codes are not contiguous: only 0 to 4 and 10 to 12 are listed. For example, 7
         * falls in the gap and returns Unknown.
         */
        internal fun toReceivedInterface(interfaceNum: Int): SpoolJobReceivedInterface {
            return when (interfaceNum) {
                0 -> SpoolJobReceivedInterface.UsbPrinterClass
                1 -> SpoolJobReceivedInterface.UsbAOA
                2 -> SpoolJobReceivedInterface.UsbiAP
                3 -> SpoolJobReceivedInterface.Bluetooth
                4 -> SpoolJobReceivedInterface.Lan
                10 -> SpoolJobReceivedInterface.CloudPRNT
                11 -> SpoolJobReceivedInterface.WebPRNT
                12 -> SpoolJobReceivedInterface.SMCS
                else -> SpoolJobReceivedInterface.Unknown
            }
        }
    }
}
