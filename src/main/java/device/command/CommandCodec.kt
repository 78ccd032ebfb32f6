/*
 * Builds the byte frames that read or write device settings, and scans device replies for answer
 * frames. Every non-empty frame starts with the same four-byte prefix. Next comes a 16-bit
 * little-endian length that counts the function code, the 01 byte and the data, so a request with
 * no data has length 02 00. Each parser walks the response one position at a time and compares a
 * fixed pattern there. A parser takes its value from offset 8 of the match, from offsets 8 to 11,
 * or from a tail of the whole response. Nothing is shared between calls: a caller sends a frame
 * for one function code and gives the reply to the parser that checks the same code, such as
 * readTcp9100Command (0x51) with containsFrame81.
 */
package device.command

import net.valteren.IpAddress

/**
 * Builders and parsers for the device's configuration frames. A frame starts with
 * `1B 1D 29 4E`, followed by a little-endian 16-bit length, a function code and `01`,
 * then the data bytes. The builders return an empty array for commands that carry no frame.
 *
 * The parsers search a response for the frame of one function code. `containsFrameN`
 * is true when frame N carries the data byte `01`; a data byte of `0A` (10) usually
 * means "no value" and is skipped.
 */
object CommandCodec {

    /**
     * Returns a new empty array on each call, with no prefix, length or code bytes.
     */
    fun noOpCommandA(): ByteArray = byteArrayOf()

    /**
     * Returns true at the first position where the prefix, length 02 00, code 0x81, byte 01 and
     * data byte 01 all match; any other data byte, or no match at all, gives false. Code 0x81 is
     * the one sent by readHttpResponseTimeoutCommand and noOpCommandLq.
     */
    fun containsFrame129(response: ByteArray): Boolean {
        // The last index tried is size - 9, so i + 8 stays inside the array; a response shorter
        // than nine bytes gives an empty range and the method returns false without reading
        // anything.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x81.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    fun noOpCommandB(): ByteArray = byteArrayOf()

    /**
     * Same nine-byte match as containsFrame129, for code 0x73, the code that noOpCommandLr asks
     * for.
     */
    fun containsFrame115(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x73.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    fun noOpCommandC(): ByteArray = byteArrayOf()

    /**
     * Checks code 0x55, the code readLprCommand sends, and needs data byte 01 for true.
     */
    fun containsFrame85(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x55.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    fun noOpCommandD(): ByteArray = byteArrayOf()

    /**
     * Checks code 0x45, the code readMultiSessionCommand sends. The range ends at size - 11, two
     * positions earlier than in containsFrame129, so a match must begin at least eleven bytes
     * before the end of the response; a nine-byte response that holds exactly the frame returns
     * false.
     */
    fun containsFrame69(response: ByteArray): Boolean {
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x45.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    fun noOpCommandE(): ByteArray = byteArrayOf()

    /**
     * Checks code 0x48, the code noOpCommandLu sends, with the same shortened range as
     * containsFrame69.
     */
    fun containsFrame72(response: ByteArray): Boolean {
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x48.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * The password is turned into the same UTF-8 bytes three times, and the length is byte count +
     * 2. For "abc", 3 + 2 = 5 gives 05 00, then 72 01 and 61 62 63. A non-ASCII character adds
     * more than one byte, so the length follows the encoded size and not the character count. From
     * 65534 bytes on, (size + 2) / 256 passes 255 and toByte keeps only its low eight bits.
     */
    fun buildPasswordCommand(password: String): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E,
        ((password.toByteArray(Charsets.UTF_8).size + 2) % 256).toByte(), ((password.toByteArray(Charsets.UTF_8).size + 2) / 256).toByte(), 0x72, 0x01) + password.toByteArray(Charsets.UTF_8)

    // The first frame whose data byte is not 10 decides the result.
    fun parseFlag149(response: ByteArray): Boolean {
        // Stays false when no frame with code 0x95 is found, so "off" and "no answer" give the
        // same result.
        var on = false
        // The last index tried is size - 11, so a frame must start at least eleven bytes before
        // the end to be seen.
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x95.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                // A data byte of 10 skips this match and the scan goes on. With a frame holding 0A
                // and a later frame holding 01, the result is true.
                if (response[i + 8] != 10.toByte()) {
                    // Only data 01 gives true; any other value, such as 00 or 02, leaves on false,
                    // and the return below ends the scan.
                    if (response[i + 8] == 1.toByte()) on = true
                    return on
                }
            }
        }
        return on
    }

    fun noOpCommandG(): ByteArray = byteArrayOf()

    // Unsigned data byte of the first frame 0x49
    fun parseValue73(response: ByteArray): Int {
        // Zero is returned both when no frame 0x49 is found and when its data byte is 00.
        var value = 0
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x49.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                // Masking with 0xFF reads the byte as unsigned, so C8 gives 200 and not -56.
                // Unlike the flag parsers, a data byte of 10 is returned as 10, not skipped.
                value = response[i + 8].toInt() and 0xFF
                break
            }
        }
        return value
    }

    /**
     * Length 03 00 covers code 0x90, byte 01 and one data byte. level.toByte() keeps the low eight
     * bits, so 300 is sent as 44 (0x2C) and -1 as FF.
     */
    fun buildLevelCommand(level: Int): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x90.toByte(), 0x01, level.toByte())

    // Four data bytes of the first frame 0x42, or an empty array
    fun extractBlock66(response: ByteArray): ByteArray {
        // An empty array is the "not found" result, so callers must check the size before reading
        // four bytes.
        var data = ByteArray(0)
        // The last index tried is size - 12, which keeps i + 11, the fourth data byte, inside the
        // array.
        for (i in 0 until response.size - 11) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x42.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                // The four bytes are copied into a new array, so changing it later does not touch
                // the response.
                data = byteArrayOf(response[i + 8], response[i + 9], response[i + 10], response[i + 11])
                break
            }
        }
        return data
    }

    // Time as a little-endian 16-bit value
    fun buildTimeCommand(time: Int): ByteArray = byteArrayOf(
        0x1B, 0x1D, 0x29, 0x4E,
        0x04, 0x00, 0x98.toByte(), 0x01,
        (time % 256).toByte(), (time / 256).toByte()
    )

    /**
     * Checks code 0x5F, the code readTcp22222Command sends.
     */
    fun containsFrame95(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x5F.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    // Only builds a frame when ntp is 1
    fun buildNtpCommand(ntp: Int, ntpUrl: String): ByteArray {
        // Any ntp value other than 1 returns this empty array, and the URL is ignored.
        var result = byteArrayOf()
        if (ntp == 1) {
            val bytes = ntpUrl.toByteArray(Charsets.UTF_8)
            // Adds 3 for the code, the 01 byte and the ntp byte. A 10-byte URL gives 13, sent as
            // 0D 00.
            val length = bytes.size + 3
            // ntp.toByte() is always 01 here, because only ntp == 1 reaches this branch; the URL
            // bytes follow it.
            result = byteArrayOf(
                0x1B, 0x1D, 0x29, 0x4E,
                (length % 256).toByte(), (length / 256).toByte(), 0x8E.toByte(),
                0x01, ntp.toByte()
            ) + bytes
        }
        return result
    }

    /**
     * Checks code 0x5D, the code readTcp443Command sends.
     */
    fun containsFrame93(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x5D.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * Uses code 0x8A. An empty string gives length 02 00 and no data bytes, which has the same
     * shape as a request with no data.
     */
    fun buildKeyCommand(password: String): ByteArray {
        val bytes = password.toByteArray(Charsets.UTF_8)
        // Adds 2 for the code and the 01 byte; a 16-byte UTF-8 value gives 18, sent as 12 00.
        val length = bytes.size + 2
        return byteArrayOf(
            0x1B, 0x1D, 0x29, 0x4E,
            (length % 256).toByte(), (length / 256).toByte(), 0x8A.toByte(),
            0x01
        ) + bytes
    }

    /**
     * Checks code 0x5B, the code readTelnetCommand sends.
     */
    fun containsFrame91(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x5B.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    // Time as a little-endian 16-bit value
    fun buildTimeoutCommand(time: Int): ByteArray = byteArrayOf(
        0x1B, 0x1D, 0x29, 0x4E,
        0x04, 0x00, 0x86.toByte(), 0x01,
        (time % 256).toByte(), (time / 256).toByte()
    )

    /**
     * Checks code 0x51, the code readTcp9100Command sends.
     */
    fun containsFrame81(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x51.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * Length 03 00 with code 0x82. true is sent as 01 and false as 00.
     */
    fun buildToggleCommand(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x82.toByte(), 0x01, (if (enable) 1 else 0).toByte())

    /**
     * Checks code 0x53, the code readTcp9101Command sends.
     */
    fun containsFrame83(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x53.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * Same layout as buildToggleCommand, but with code 0x92.
     */
    fun buildToggleCommandAlt(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x92.toByte(), 0x01, (if (enable) 1 else 0).toByte())

    /**
     * Checks code 0x59, the code readTelnetCommand sends.
     */
    fun containsFrame89(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x59.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    // Only builds a frame when level is 1 and a certificate is given
    fun buildCaCertCommand(level: Int, caFile: ByteArray?): ByteArray {
        // Stays empty unless level is 1 and a certificate array is given; a level of 0 with a
        // file, or 1 with null, both give no frame.
        var caCert = byteArrayOf()
        if (level == 1 && caFile != null) {
            // Adds 3 for the code, the 01 byte and the level byte. A 1000-byte file gives 1003,
            // sent as EB 03 (1003 = 3 × 256 + 235).
            val length = caFile.size + 3
            caCert = byteArrayOf(
                0x1B, 0x1D, 0x29, 0x4E,
                (length % 256).toByte(), (length / 256).toByte(), 0x8C.toByte(),
                0x01, level.toByte()
            ) + caFile
        }
        return caCert
    }

    /**
     * Checks code 0x57, the code readUdp22222Command sends.
     */
    fun containsFrame87(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x57.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * Code 0x84 with the UTF-8 URL as data. The length is byte count + 2, so a 30-byte URL gives
     * 20 00.
     */
    fun buildUrlCommand(url: String): ByteArray {
        val bytes = url.toByteArray(Charsets.UTF_8)
        val length = bytes.size + 2
        return byteArrayOf(
            0x1B, 0x1D, 0x29, 0x4E,
            (length % 256).toByte(), (length / 256).toByte(), 0x84.toByte(),
            0x01
        ) + bytes
    }

    /**
     * Builds a request frame with code 0x70 and no data, byte for byte the same as
     * buildFinalizeCommand.
     */
    fun noOpCommandP(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x70, 0x01)

    /**
     * Code 0x88 with the UTF-8 name as data, with the same length rule as buildUrlCommand.
     */
    fun buildNameCommand(name: String): ByteArray {
        val bytes = name.toByteArray(Charsets.UTF_8)
        val length = bytes.size + 2
        return byteArrayOf(
            0x1B, 0x1D, 0x29, 0x4E,
            (length % 256).toByte(), (length / 256).toByte(), 0x88.toByte(),
            0x01
        ) + bytes
    }

    // Timeout as a little-endian 16-bit value
    fun buildDataTimeoutCommand(dataTimeout: Int): ByteArray = byteArrayOf(
        0x1B, 0x1D, 0x29, 0x4E,
        0x04, 0x00, 0x36, 0x01,
        (dataTimeout and 255).toByte(), ((dataTimeout / 256) and 255).toByte()
    )

    /**
     * Returns a new empty array with no frame bytes.
     */
    fun noOpCommandS(): ByteArray = byteArrayOf()

    /**
     * Code 0x34, one data byte: 01 for true, 00 for false.
     */
    fun buildDhcpCommand(dhcpTimeout: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x34, 0x01, (if (dhcpTimeout) 1 else 0).toByte())

    /**
     * Code 0x37, one data byte: 01 for true, 00 for false.
     */
    fun buildDisconnectCommand(disconnectMessage: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x37, 0x01, (if (disconnectMessage) 1 else 0).toByte())

    fun noOpCommandV(): ByteArray = byteArrayOf()

    /**
     * Same layout and length rule as buildPasswordCommand, but with code 0x80. An 8-byte password
     * gives 0A 00 80 01 followed by the eight bytes.
     */
    fun buildWifiPasswordCommand(password: String): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E,
        ((password.toByteArray(Charsets.UTF_8).size + 2) % 256).toByte(), ((password.toByteArray(Charsets.UTF_8).size + 2) / 256).toByte(), 0x80.toByte(), 0x01) + password.toByteArray(Charsets.UTF_8)

    /**
     * Code 0x54, one data byte: 01 for true, 00 for false.
     */
    fun buildSessionFlagCommand(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x54, 0x01, (if (enable) 1 else 0).toByte())

    /**
     * Code 0x35, one data byte: 01 for true, 00 for false.
     */
    fun buildMultisessionCommand(multisession: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x35, 0x01, (if (multisession) 1 else 0).toByte())

    /**
     * Code 0x38, one data byte: 01 for true, 00 for false.
     */
    fun buildRemoteConfigCommand(remoteConfig: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x38, 0x01, (if (remoteConfig) 1 else 0).toByte())

    fun noOpCommandLa(): ByteArray = byteArrayOf()

    /**
     * Code 0x94, one data byte; the matching reply code 0x95 is the one parseFlag149 reads.
     */
    fun buildEnableCommandA(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x94.toByte(), 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLb(): ByteArray = byteArrayOf()

    // A frame 0x30 with data 0x01, then frames 0x31, 0x32 and 0x33 carrying the
    // address, subnet mask and gateway bytes. Returns null when any address has no bytes.
    fun buildNetworkConfigCommand(ipAddress: IpAddress, subnetMask: IpAddress, defaultGateway: IpAddress): ByteArray? {
        // Each bytes property is checked in turn, and the first null one makes the whole chain
        // return null before any list is built.
        return ipAddress.bytes?.let { ip ->
            subnetMask.bytes?.let { mask ->
                defaultGateway.bytes?.let { gw ->
                    val frame = ArrayList<Byte>()
                    // The batch opens with code 0x30 and data 01; buildDhcpEnabledCommand sends
                    // the same code with data 00.
                    frame.addAll(listOf<Byte>(0x1B, 0x1D, 0x29, 0x4E,
                        0x03, 0x00, 0x30, 0x01, 0x01))
                    // Length 06 00 counts the code, the 01 byte and four address bytes.
                    frame.addAll(listOf<Byte>(0x1B, 0x1D, 0x29, 0x4E,
                        0x06, 0x00, 0x31, 0x01))
                    // The length field stays 06 00 whatever number of elements is appended here.
                    // With four bytes per address, the whole batch is 9 + 3 × 12 = 45 bytes.
                    frame.addAll(ip)
                    frame.addAll(listOf<Byte>(0x1B, 0x1D, 0x29, 0x4E,
                        0x06, 0x00, 0x32, 0x01))
                    frame.addAll(mask)
                    frame.addAll(listOf<Byte>(0x1B, 0x1D, 0x29, 0x4E,
                        0x06, 0x00, 0x33, 0x01))
                    frame.addAll(gw)
                    // Unboxes the list of Byte into a primitive array, which becomes the value of
                    // the innermost let and so the method's result.
                    frame.toByteArray()
                }
            }
        }
    }

    fun noOpCommandLc(): ByteArray = byteArrayOf()

    /**
     * Code 0x39. The Int is cut to its low eight bits, so 256 is sent as 00; the code 0x49 that
     * readSteadyLanCommand sends is one above it.
     */
    fun buildSteadyLanCommand(steadyLan: Int): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x39, 0x01, steadyLan.toByte())

    fun noOpCommandLd(): ByteArray = byteArrayOf()

    /**
     * Code 0x50, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandD(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x50, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLe(): ByteArray = byteArrayOf()

    /**
     * Code 0x52, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandE(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x52, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLf(): ByteArray = byteArrayOf()

    /**
     * Code 0x56, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandF(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x56, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLg(): ByteArray = byteArrayOf()

    /**
     * Code 0x58, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandG(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x58, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLh(): ByteArray = byteArrayOf()

    /**
     * Code 0x5A, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandH(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x5A, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLi(): ByteArray = byteArrayOf()

    /**
     * Code 0x5C, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandI(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x5C, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLj(): ByteArray = byteArrayOf()

    /**
     * Code 0x5E, one data byte: 01 for true, 00 for false.
     */
    fun buildEnableCommandJ(enable: Boolean): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x5E, 0x01, (if (enable) 1 else 0).toByte())

    fun noOpCommandLk(): ByteArray = byteArrayOf()

    /**
     * Checks code 0x83, the code readCloudPrntEnabledCommand sends.
     */
    fun containsFrame131(response: ByteArray): Boolean {
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x83.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    /**
     * Builds a request frame with code 0x43 and no data; extractBlock67 looks for the same code in
     * the reply.
     */
    fun noOpCommandLl(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x43, 0x01)

    // Signed data byte of the first frame 0x91 whose data is not 10
    fun parseByte145(response: ByteArray): Int {
        // The byte is read as signed, so FE gives -2. Zero comes back both when no frame matches
        // and when the data is 00.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x91.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) return response[i + 8].toInt()
        }
        return 0
    }

    fun noOpCommandLm(): ByteArray = byteArrayOf()

    // Little-endian 16-bit data of the first frame 0x99
    fun parseValue153(response: ByteArray): Int {
        // With data bytes 2C 01 the result is 44 + 1 × 256 = 300. It is 0 when no frame 0x99 is
        // found.
        for (i in 0 until response.size - 7) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x99.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                // The low byte comes first; masking keeps values from 128 to 255 positive before
                // they are added.
                val itemPort = response[i + 8].toInt() and 0xFF
                return itemPort + (response[i + 9].toInt() and 0xFF) * 256
            }
        }
        return 0
    }

    fun noOpCommandLn(): ByteArray = byteArrayOf()

    // Status byte of the first frame 0x8F whose data is not 10; when the status is 1,
    // the text from offset 9 up to the last two bytes of the response comes with it.
    fun parseResultPair(response: ByteArray): Pair<Int, String> {
        // Pairs with readNtpServerCommand, which sends the same code 0x8F.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x8F.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) {
                // num keeps the raw signed byte, so a status of FF is returned as -1 by toInt.
                val num = response[i + 8]
                // Index 9 counts from the start of the response, not from i, and the last two
                // bytes are left out. For a 20-byte response the text is indices 9 to 17, nine
                // bytes decoded as UTF-8.
                val item = if (num == 0x01.toByte()) String(response.sliceArray(9..response.lastIndex - 2), Charsets.UTF_8) else ""
                return Pair(num.toInt(), item)
            }
        }
        // A pair of 0 and an empty string means no frame 0x8F with usable data was found.
        return Pair(0, "")
    }

    /**
     * Builds a request frame with code 0x41 and no data; extractBlock65 looks for the same code in
     * the reply.
     */
    fun noOpCommandLo(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x41, 0x01)

    // Text from offset 8 up to the last two bytes, if a frame 0x8B has data other than 10
    fun parseString139(response: ByteArray): String {
        // Pairs with readPasswordCommand (0x8B). The slice starts at index 8 of the whole response
        // and leaves out the last two bytes, so a 15-byte response gives indices 8 to 12, five
        // bytes.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x8B.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) return String(response.sliceArray(8..response.lastIndex - 2), Charsets.UTF_8)
        }
        return ""
    }

    fun noOpCommandLp(): ByteArray = byteArrayOf()

    // Little-endian 16-bit data of the first frame 0x87
    fun parseValue135(response: ByteArray): Int {
        // Pairs with readUserNameCommand (0x87). It uses the same low-byte-first reading as
        // parseValue153, so 10 00 gives 16.
        for (i in 0 until response.size - 7) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x87.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                val itemPort = response[i + 8].toInt() and 0xFF
                return itemPort + (response[i + 9].toInt() and 0xFF) * 256
            }
        }
        return 0
    }

    /**
     * Builds a request frame with code 0x81 and no data, the same bytes as
     * readHttpResponseTimeoutCommand.
     */
    fun noOpCommandLq(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x81.toByte(), 0x01)

    // The last frame 0x93 whose data is not 10 decides the result.
    fun parseFlag147(response: ByteArray): Boolean {
        // false is both the "off" answer and the "no usable frame" answer.
        var on = false
        // The scan never stops early, so each later match overwrites on. Frames with data 01 and
        // then 00 give false; frames with data 0A are ignored.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x93.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) on = response[i + 8] == 1.toByte()
        }
        return on
    }

    /**
     * Builds a request frame with code 0x73 and no data; containsFrame115 checks the reply for
     * that code.
     */
    fun noOpCommandLr(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x73, 0x01)

    // Signed data byte of the first frame 0x8D whose data is not 10
    fun parseByte141(response: ByteArray): Int {
        // Pairs with readHttpsTrustLevelCommand (0x8D). The byte is read as signed and 0 means no
        // frame, the same as parseByte145.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x8D.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) return response[i + 8].toInt()
        }
        return 0
    }

    fun noOpCommandLs(): ByteArray = byteArrayOf()

    // Text from offset 8 up to the last two bytes, if a frame 0x85 has data other than 10
    fun parseString133(response: ByteArray): String {
        // Pairs with readServerUrlCommand (0x85). The text runs from index 8 of the response to
        // two bytes before its end, decoded as UTF-8.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x85.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) return String(response.sliceArray(8..response.lastIndex - 2), Charsets.UTF_8)
        }
        return ""
    }

    fun noOpCommandLt(): ByteArray = byteArrayOf()

    // Text from offset 8 up to the last two bytes, if a frame 0x89 has data other than 10
    fun parseString137(response: ByteArray): String {
        // Pairs with readPollingTimeCommand (0x89), with the same slice rule as parseString133.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x89.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] != 10.toByte()
            ) return String(response.sliceArray(8..response.lastIndex - 2), Charsets.UTF_8)
        }
        return ""
    }

    /**
     * Builds a request frame with code 0x48 and no data; containsFrame72 checks the reply for that
     * code.
     */
    fun noOpCommandLu(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x48, 0x01)

    // Little-endian 16-bit data of the first frame 0x46
    fun parseValue70(response: ByteArray): Int {
        // Pairs with readDataTimeoutCommand (0x46). It stays 0 when nothing matches; the range
        // ends at size - 12.
        var item = 0
        for (i in 0 until response.size - 11) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x46.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                // Low byte first: data 2C 01 gives 300.
                val itemPort = response[i + 8].toInt() and 0xFF
                item = itemPort + (response[i + 9].toInt() and 0xFF) * 256
                break
            }
        }
        return item
    }

    /**
     * Builds a request frame with code 0x95 and no data; parseFlag149 reads the reply.
     */
    fun noOpCommandLv(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x95.toByte(), 0x01)

    // Four data bytes of the first frame 0x43, or an empty array
    fun extractBlock67(response: ByteArray): ByteArray {
        // Empty when no frame 0x43 is found. Otherwise it is a new four-byte copy of offsets 8 to
        // 11, as in extractBlock66.
        var data = ByteArray(0)
        for (i in 0 until response.size - 11) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x43.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                data = byteArrayOf(response[i + 8], response[i + 9], response[i + 10], response[i + 11])
                break
            }
        }
        return data
    }

    fun noOpCommandLw(): ByteArray = byteArrayOf()

    // True unless a frame 0x44 carries the data byte 0x00
    fun lacksFrame68(response: ByteArray): Boolean {
        // Pairs with readDhcpTimeoutCommand (0x44). Only data 00 gives false; data 01, any other
        // value, no match or an empty response all give true.
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x44.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x00.toByte()
            ) return false
        }
        return true
    }

    /**
     * Builds a request frame with code 0x42 and no data; extractBlock66 reads the reply.
     */
    fun noOpCommandLx(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x42, 0x01)

    /**
     * Pairs with readDisconnectMessageCommand (0x47), using the shortened range of
     * containsFrame69.
     */
    fun containsFrame71(response: ByteArray): Boolean {
        for (i in 0 until response.size - 10) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x47.toByte() && response[i + 7] == 0x01.toByte()
                && response[i + 8] == 0x01.toByte()
            ) return true
        }
        return false
    }

    fun noOpCommandLy(): ByteArray = byteArrayOf()

    // Four data bytes of the first frame 0x41, or an empty array
    fun extractBlock65(response: ByteArray): ByteArray {
        // Pairs with noOpCommandLo (0x41). It returns a new four-byte copy, or an empty array when
        // nothing matches.
        var data = ByteArray(0)
        for (i in 0 until response.size - 11) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x41.toByte() && response[i + 7] == 0x01.toByte()
            ) {
                data = byteArrayOf(response[i + 8], response[i + 9], response[i + 10], response[i + 11])
                break
            }
        }
        return data
    }

    fun noOpCommandLz(): ByteArray = byteArrayOf()

    // Data byte of the last frame 0x40, or -1 when there is none
    fun findFrame64Value(response: ByteArray): Byte {
        // -1 marks "none found". A frame whose data byte is FF also yields -1, so the two cases
        // read the same.
        var item: Byte = -1
        // Later matches overwrite item, so the last frame 0x40 in the response decides the result.
        for (i in 0 until response.size - 8) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x1D.toByte()
                && response[i + 2] == 0x29.toByte() && response[i + 3] == 0x4E.toByte()
                && response[i + 4] == 0x02.toByte() && response[i + 5] == 0x00.toByte()
                && response[i + 6] == 0x40.toByte() && response[i + 7] == 0x01.toByte()
            ) item = response[i + 8]
        }
        return item
    }

    /**
     * Each read command has length 02 00, its function code and 01, and no data; this one uses
     * 0x83, which containsFrame131 checks.
     */
    fun readCloudPrntEnabledCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x83.toByte(), 0x01)

    /**
     * Code 0x85; the reply is read by parseString133.
     */
    fun readServerUrlCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x85.toByte(), 0x01)

    /**
     * Code 0x89; the reply is read by parseString137.
     */
    fun readPollingTimeCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x89.toByte(), 0x01)

    /**
     * Code 0x81; the reply is checked by containsFrame129.
     */
    fun readHttpResponseTimeoutCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x81.toByte(), 0x01)

    /**
     * Code 0x87; the reply is read by parseValue135 as a 16-bit number.
     */
    fun readUserNameCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x87.toByte(), 0x01)

    /**
     * Code 0x8B; the reply is read by parseString139.
     */
    fun readPasswordCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x8B.toByte(), 0x01)

    /**
     * Code 0x8D; the reply is read by parseByte141.
     */
    fun readHttpsTrustLevelCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x8D.toByte(), 0x01)

    /**
     * Code 0x8F; the reply is read by parseResultPair.
     */
    fun readNtpServerCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x8F.toByte(), 0x01)

    /**
     * Code 0x91; the reply is read by parseByte145.
     */
    fun readCipherSuitesCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x91.toByte(), 0x01)

    /**
     * Code 0x73; the reply is checked by containsFrame115.
     */
    fun readCloudPrntStatusCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x73, 0x01)

    /**
     * Code 0x99; the reply is read by parseValue153.
     */
    fun readDhcpStatusCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x99.toByte(), 0x01)

    /**
     * Code 0x93; the reply is read by parseFlag147.
     */
    fun readTls13Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x93.toByte(), 0x01)

    /**
     * Code 0x40; the reply is read by findFrame64Value.
     */
    fun readDhcpEnabledCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x40, 0x01)

    /**
     * Code 0x44; the reply is checked by lacksFrame68.
     */
    fun readDhcpTimeoutCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x44, 0x01)

    /**
     * Code 0x45; the reply is checked by containsFrame69.
     */
    fun readMultiSessionCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x45, 0x01)

    /**
     * Code 0x46; the reply is read by parseValue70.
     */
    fun readDataTimeoutCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x46, 0x01)

    /**
     * Code 0x47; the reply is checked by containsFrame71.
     */
    fun readDisconnectMessageCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x47, 0x01)

    /**
     * Code 0x49; the reply is read by parseValue73.
     */
    fun readSteadyLanCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x49, 0x01)

    /**
     * Code 0x51; the reply is checked by containsFrame81.
     */
    fun readTcp9100Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x51, 0x01)

    /**
     * Code 0x53; the reply is checked by containsFrame83.
     */
    fun readTcp9101Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x53, 0x01)

    /**
     * Code 0x55; the reply is checked by containsFrame85.
     */
    fun readLprCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x55, 0x01)

    /**
     * Code 0x57; the reply is checked by containsFrame87.
     */
    fun readUdp22222Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x57, 0x01)

    /**
     * Code 0x59; the reply is checked by containsFrame89.
     */
    fun readTelnetCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x59, 0x01)

    /**
     * Code 0x5B; the reply is checked by containsFrame91.
     */
    fun readTcp80Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x5B, 0x01)

    /**
     * Code 0x5D; the reply is checked by containsFrame93.
     */
    fun readTcp443Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x5D, 0x01)

    /**
     * Code 0x5F; the reply is checked by containsFrame95.
     */
    fun readTcp22222Command(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x5F, 0x01)

    /**
     * Code 0x30 with data 00, whereas buildNetworkConfigCommand opens its batch with the same code
     * and data 01.
     */
    fun buildDhcpEnabledCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x03, 0x00, 0x30, 0x01, 0x00)

    /**
     * Code 0x71 with no data; length 02 00 counts only the code and the 01 byte.
     */
    fun buildInitializeCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x71, 0x01)

    /**
     * Code 0x70 with no data, the same nine bytes minus one as any read request, and identical to
     * noOpCommandP.
     */
    fun buildFinalizeCommand(): ByteArray = byteArrayOf(0x1B, 0x1D, 0x29, 0x4E, 0x02, 0x00, 0x70, 0x01)
}
