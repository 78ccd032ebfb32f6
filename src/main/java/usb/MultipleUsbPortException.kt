/*
 * Defines an exception with a fixed message and no cause or port details.
 */
package usb

class MultipleUsbPortException : Exception("detect multiple usb port")
