/*
 * Pairs an Int memory offset (offsets reach 0x248) with a Byte mask.
 */
package app.barcode.settings

class MemoryInfo(val memoryOffset: Int, val memoryMask: Byte)
