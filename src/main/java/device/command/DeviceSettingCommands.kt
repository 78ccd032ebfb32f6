package device.command

/**
 * Collection of immutable command generators for device settings.
 * Uses object declaration to achieve a singleton pattern for stateless operations.
 */
object DeviceSettingCommands {
    /**
     * Generates a command to set the device as discoverable over Bluetooth.
     * @return ByteArray containing the command to make the device discoverable
     */
    fun getSetDiscoverableCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x35)
    }

    /**
     * Generates a command to set the device as connectable over Bluetooth.
     * @return ByteArray containing the command to make the device connectable
     */
    fun getSetConnectableCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x32)
    }

    /**
     * Generates a command to clear all pairing information.
     * @return ByteArray containing the command to clear pairings
     */
    fun getClearPairingCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x3A)
    }

    /**
     * Generates a command to query the Bluetooth address of the device.
     * @return ByteArray containing the query command
     */
    fun getQueryAddressCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x39)
    }

    /**
     * Generates a command to disconnect from the device.
     * @return ByteArray containing the disconnect command
     */
    fun getDisconnectCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x38)
    }

    /**
     * Generates a command to list all connected devices.
     * @return ByteArray containing the command to list devices
     */
    fun getListDevicesCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x52, 0x34)
    }

    /**
     * Generates a command to enable or disable automatic connection.
     * @param autoConnect True to enable auto-connect, false to disable
     * @return ByteArray containing the auto-connect setting command
     */
    fun getAutoConnectCommand(autoConnect: Boolean): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x35, if (autoConnect) 0x30 else 0x31)
    }

    /**
     * Encodes a device name into a byte array format for Bluetooth communication.
     * Names longer than 16 characters are truncated.
     * @param name String containing the device name to encode
     * @return ByteArray containing the encoded device name
     */
    fun encodeLocalName(name: String): ByteArray {
        if (name.isEmpty()) {
            return byteArrayOf()
        }

        val maxLength = 16
        val targetName = if (name.length >= maxLength) name.substring(0, maxLength) else name

        val result = ByteArray(targetName.length)

        for (i in targetName.toCharArray().indices) {
            result[i] = targetName.toCharArray()[i].code.toByte()
        }
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x32) + result
    }

    /**
     * Generates a command to enable or disable the device.
     * @param isEnabled Boolean indicating whether to enable the device
     * @return ByteArray containing the enable/disable command
     */
    fun getEnableCommand(isEnabled: Boolean): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x3A, if (isEnabled) 0x30 else 0x31)
    }

    /**
     * Generates a command to enable or disable device discovery.
     * @param discoveryPermission Boolean indicating the discovery permission state
     * @return ByteArray containing the discovery permission command
     */
    fun getDiscoveryPermissionCommand(discoveryPermission: Boolean): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x39, if (discoveryPermission) 0x30 else 0x31)
    }

    /**
     * Generates a command to enable or disable new device pairing.
     * @param newPairingPermission Boolean indicating the pairing permission state
     * @return ByteArray containing the pairing permission command
     */
    fun getPairingPermissionCommand(newPairingPermission: Boolean): ByteArray {
        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x38, if (newPairingPermission) 0x30 else 0x31)
    }

    /**
     * Encodes a Bluetooth device name into a byte array format.
     * Names longer than 16 characters are truncated.
     * @param name String containing the Bluetooth device name to encode
     * @return ByteArray containing the encoded Bluetooth name
     */
    fun encodeBluetoothName(name: String): ByteArray {
        if (name.isEmpty()) {
            return byteArrayOf()
        }

        val maxLength = 16
        val targetName = if (name.length >= maxLength) name.substring(0, maxLength) else name

        val result = ByteArray(targetName.length)

        for (i in targetName.toCharArray().indices) {
            result[i] = targetName.toCharArray()[i].code.toByte()
        }

        return byteArrayOf(0x1B, 0x1C, 0x26, 0x57, 0x34) + result
    }

    /**
     * Generates a command to query the device's current status.
     * @return ByteArray containing the status query command
     */
    fun getQueryStatusCommand(): ByteArray {
        return byteArrayOf(0x1B, 0x3F, 0x0A, 0x00)
    }
}
