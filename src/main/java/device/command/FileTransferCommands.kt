package device.command

import app.barcode.settings.ReceivingDataResult
import com.starmicronics.starquicksetuputility.model.entities.ReceivingDataStatus

/**
 * Builds and parses file transfer commands.
 */
object FileTransferCommands {
    /**
     * Parses the status of a data reception operation from a received byte array.
     *
     * @param byteArray The ByteArray containing the status information
     * @return A [ReceivingDataResult] containing the status of the data reception operation
     *         including success status and received byte count.
     */
    fun parseReceivingStatus(byteArray: ByteArray): ReceivingDataResult {
        val responseSize =
            (byteArray[5].toUByte().toInt() and 0xFF) +
                ((byteArray[6].toUByte().toInt() and 0xFF) * 256)

        val receivedDataSize =
            (byteArray[7].toUByte().toInt() and 0xFF) +
                ((byteArray[8].toUByte().toInt() and 0xFF) * (256 * 1)) +
                ((byteArray[9].toUByte().toInt() and 0xFF) * (256 * 256)) +
                ((byteArray[10].toUByte().toInt() and 0xFF) * (256 * 256 * 256))

        val result =
            if (responseSize == 5) {
                when (byteArray[11].toUByte().toInt() and 0xFF) {
                    0 -> ReceivingDataStatus.Success
                    else -> ReceivingDataStatus.Receiving
                }
            } else {
                when (byteArray[12].toUByte().toInt() and 0xFF) {
                    0 -> ReceivingDataStatus.InvalidParameterError
                    else -> ReceivingDataStatus.CapacityError
                }
            }
        return ReceivingDataResult(result, receivedDataSize)
    }

    /**
     * Gets the byte array for the status request command.
     *
     * @return The byte array for the status request command.
     */
    fun getStatusRequestCommand(): ByteArray {
        val printerLanguage = "50".toByte()
        val commandByteArray = byteArrayOf(27.toByte(), (29.toByte()), 93.toByte(), 70.toByte(), printerLanguage)
        return commandByteArray
    }

    /**
     * Builds the byte array for a file transfer command.
     *
     * @param fileName The name of the file to transfer.
     * @param fileByteArray The byte array containing the file data.
     * @return The byte array for the file transfer command.
     */
    fun buildFileCommand(
        fileName: String,
        fileByteArray: ByteArray,
    ): ByteArray {
        val printerLanguage = "49".toByte()

        val fileNameBytes =
            fileName
                .toByteArray(Charsets.UTF_8)
        val fileNameSize = fileNameBytes.size
        val fileNameSizeByte1 = (fileNameSize % 256).toByte()
        val fileNameSizeByte2 = (fileNameSize / 256).toByte()
        val fileNameByteArray = byteArrayOf(fileNameSizeByte1, fileNameSizeByte2) + fileNameBytes

        val fileSize = fileByteArray.size
        val fileSizeByte1 = (fileSize % 256).toByte()
        val fileSizeByte2 = (fileSize / 256).toByte()
        val fileSizeByte3 = (fileSize / (256 * 256)).toByte()
        val fileSizeByte4 = (fileSize / (256 * 256 * 256)).toByte()
        val fileSizeByteArray = byteArrayOf(fileSizeByte1, fileSizeByte2, fileSizeByte3, fileSizeByte4) + fileByteArray

        return (byteArrayOf(27.toByte(), 29.toByte(), 93.toByte(), 70.toByte(), printerLanguage) + fileNameByteArray + fileSizeByteArray)
    }

    /**
     * Builds the byte array for the command that removes the files in internal storage.
     *
     * @return The byte array for the remove file command.
     */
    fun buildRemoveFileCommand(): ByteArray {
        return byteArrayOf(27.toByte(), 29.toByte(), 93.toByte(), 70.toByte(), 48.toByte())
    }
}
