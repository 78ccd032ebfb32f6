/*
 * Builds the per-device monitors that MasterMonitor polls, returning null when no delegate is
 * given so that device is left out of each round. Display and input-device monitors also require
 * the model to report isBarcodeSupported and isBuzzerSupported respectively. Drawer and printer
 * monitors depend only on the delegate.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.printerspec.isBarcodeSupported
import com.starmicronics.stario10.printerspec.isBuzzerSupported

class MonitorFactory() {

    companion object {

        /**
         * MasterMonitor calls these again whenever a delegate or the model changes, and each call
         * returns a new monitor with no earlier state.
         */
        fun createDisplayMonitor(delegate: DisplayDelegate?, model: GalsaRioModel): DeviceMonitor? {
            if (delegate != null && model.isBarcodeSupported) {
                return DisplayMonitor(delegate)
            }

            return null
        }

        fun createDrawerMonitor(delegate: DrawerDelegate?, model: GalsaRioModel): DeviceMonitor? {
            if (delegate == null) {
                return null
            }

            return DrawerMonitor(delegate)
        }

        fun createInputDeviceMonitor(delegate: InputDeviceDelegate?, model: GalsaRioModel): DeviceMonitor? {
            if (delegate != null && model.isBuzzerSupported) {
                return InputDeviceMonitor(delegate)
            }

            return null
        }

        fun createPrinterMonitor(delegate: PrinterDelegate?, model: GalsaRioModel): DeviceMonitor? {
            if (delegate == null) {
                return null
            }

            return PrinterMonitor(delegate)
        }
    }
}
