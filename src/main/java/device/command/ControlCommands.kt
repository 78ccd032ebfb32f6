package device.command

/**
 * Generates control commands for printer communication.
 */
object ControlCommands {
    /**
     * Generates a command to query the printer's firmware version.
     * @return Byte array containing the version query command
     */
    fun getVersionCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1D, 0x29, 0x45, 0x01, 0x00, 0x00)

    }

    /**
     * Generates a command to query the printer's firmware model name.
     * @return Byte array containing the model name query command
     */
    fun getModelCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x23, 0x2A, 0x0A, 0x00)
    }

    /**
     * Generates a command to query the printer's serial number.
     * @return Byte array containing the serial number query command
     */
    fun getSerialCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1D, 0x29, 0x53, 0x01, 0x00, 0x00)
    }

    /**
     * Generates a command to query the printer's available memory.
     * @return Byte array containing the memory query command
     */
    fun getMemoryCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1D, 0x29, 0x4D, 0x01, 0x00, 0x00)
    }

    /**
     * Generates a command to query the printer's header information.
     * @return Byte array containing the header query command
     */
    fun getHeaderCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1D, 0x29, 0x49, 0x01, 0x00, 0x00)
    }
}
