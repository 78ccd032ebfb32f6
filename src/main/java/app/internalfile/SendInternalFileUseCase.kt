package app.internalfile

import app.barcode.settings.ReceivingDataResult
import com.starmicronics.starquicksetuputility.communication.ChunkedWriteOperation
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.CommandPacket
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import connection.ConnectionProvider
import device.command.FileTransferCommands
import io.reactivex.Emitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Writes a file into the printer's internal storage under [invoke]'s path, in blocks, and emits
 * the reception status the printer reports after each block. The flow ends after Success,
 * CapacityError or InvalidParameterError, and fails on a port error or timeout.
 */
class SendInternalFileUseCase(private val connectionProvider: ConnectionProvider) {

    operator fun invoke(path: String, file: ByteArray): Flow<ReceivingDataResult> = channelFlow {
        val settings = connectionProvider.getCommunicationSettings()
        val command = FileTransferCommands.buildFileCommand(path, file)
        val packet = CommandPacket(command, SendType.Standard, listOf(ReadType.H5ByteC1C2))

        Communication.withPort(settings) { port ->
            ChunkedWriteOperation(settings, packet).perform(object : Emitter<ByteArray> {
                override fun onNext(value: ByteArray) {
                    trySendBlocking(FileTransferCommands.parseReceivingStatus(value))
                }

                override fun onError(error: Throwable) {
                    throw error
                }

                override fun onComplete() {
                }
            }, port)
        }
    }.flowOn(Dispatchers.IO)
}
