/*
 * Reads a device's IP address, subnet mask and default gateway by sending three commands over a
 * connection in one batch and parsing each reply. invoke builds the batch, sendCommand suspends
 * until the send stream completes or fails, and updateAddress writes each reply into the one
 * CurrentAddress kept by the instance. That object itself is returned, so any field that no reply
 * updates keeps its earlier value.
 */
package app.lan

import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import connection.ConnectionProvider
import device.command.CommandCodec
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetCurrentAddressUseCase(val connectionProvider: ConnectionProvider) {

    /**
     * Shared across calls and changed in place; every caller receives this same instance.
     */
    private var currentAddress = CurrentAddress()

    /**
     * Finds the marker, then the byte two past it picks which field to overwrite; a reply that
     * matches no case returns false and changes nothing.
     */
    private fun updateAddress(rawData: ByteArray): Boolean {
        val dataTopOfCommand = Communication.indexOfBytes(rawData, 0, rawData.size, byteArrayOf(0x1b, 0x1d, 0x29, 0x4e))

        if (dataTopOfCommand != 0) {
            return when(rawData[dataTopOfCommand + 2]) {
                0x41.toByte() -> {
                    currentAddress.ipAddress.setAddressFromBytes(CommandCodec.extractBlock65(rawData))
                    true
                }
                0x42.toByte() -> {
                    currentAddress.subnetMask.setAddressFromBytes(CommandCodec.extractBlock66(rawData))
                    true
                }
                0x43.toByte() -> {
                    currentAddress.defaultGateway.setAddressFromBytes(CommandCodec.extractBlock67(rawData))
                    true
                }
                else -> false
            }
        }

        return false
    }

    suspend operator fun invoke(): CurrentAddress {
        val readTypeList = mutableListOf<ReadType>()
        var commands = ByteArray(0)

        // Each command gets one LfNull read type, which keeps readTypeList aligned with the three
        // commands.
        commands += CommandCodec.noOpCommandLo()
        readTypeList.add(ReadType.LfNull)
        commands += CommandCodec.noOpCommandLx()
        readTypeList.add(ReadType.LfNull)
        commands += CommandCodec.noOpCommandLl()
        readTypeList.add(ReadType.LfNull)

        connectionProvider.sendCommand(commands, readTypeList)

        return currentAddress
    }

    /**
     * Bridges the send stream to a coroutine: each emitted reply goes to updateAddress, an error
     * resumes with that exception, completion resumes normally, and cancellation disposes the
     * subscription.
     */
    private suspend fun ConnectionProvider.sendCommand(commands: ByteArray, readTypeList: List<ReadType>) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val d = Communication.send(this.connection(), commands, SendType.WaitQuickResponse, readTypeList)
                .subscribe(
                    {
                        this@GetCurrentAddressUseCase.updateAddress(it)
                    },
                    {
                        it.printStackTrace()
                        continuation.resumeWithException(it)
                    },
                    {
                        continuation.resume(Unit)
                    })
            continuation.invokeOnCancellation {
                d.dispose()
            }
        }
}
