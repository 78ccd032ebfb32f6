package device.command

/**
 * Creates raw frame commands for ESC/POS printer devices.
 *
 * This object is responsible for generating command frames that will be sent to the printer.
 */
object RawFrameCommands {
    /**
     * Generates a command to open the cash drawer.
     * @return Byte array containing the open drawer command
     */
    fun getOpenDrawerCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x42, 0x33)

    /**
     * Generates a command to feed paper.
     * @return Byte array containing the paper feed command
     */
    fun getFeedCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x42, 0x31)
    
    /**
     * Generates a default header command.
     * @return Byte array containing the header command
     */
    fun getDefaultHeaderCommand(): ByteArray {
        val data = byteArrayOf(0x1B, 0x52, 0x4D, 0x30, 0x30, 0x0D)
        return wrapWithHeader(data)
    }

    /**
     * Wraps raw data with a command header.
     * @param data The raw data bytes to wrap
     * @return Byte array containing the wrapped command with header
     */
    fun wrapWithHeader(data: ByteArray): ByteArray {
        val header = byteArrayOf(
            0x1B,  // ESC
            0x1D,  // GS
            0x42,  // 'B'
            0x30,  // '0'

            // Size (low byte, high byte)
            (data.size % 256).toByte(),
            (data.size / 256).toByte()
        )
        return header + data
    }

    /**
     * Generates a reset command for the printer.
     * @return Byte array containing the reset command
     */
    fun getResetCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x42, 0x34)
}
