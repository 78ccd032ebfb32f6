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
        return byteArrayOf()

    }

    /**
     * Generates a command to query the printer's firmware model name.
     * @return Byte array containing the model name query command
     */
    fun getModelCommand(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Generates a command to query the printer's serial number.
     * @return Byte array containing the serial number query command
     */
    fun getSerialCommand(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Generates a command to query the printer's available memory.
     * @return Byte array containing the memory query command
     */
    fun getMemoryCommand(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Generates a command to query the printer's header information.
     * @return Byte array containing the header query command
     */
    fun getHeaderCommand(): ByteArray {
        return byteArrayOf()
    }
}
