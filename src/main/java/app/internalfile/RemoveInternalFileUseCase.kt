package app.internalfile

import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.CommandPacket
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import com.starmicronics.starquicksetuputility.communication.SendCommandListOperation
import connection.ConnectionProvider
import device.command.FileTransferCommands
import io.reactivex.Emitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the files in the printer's internal storage, so that [SendInternalFileUseCase] writes
 * into an empty one. Returns once the printer's reply has been read, and fails on a port error or
 * timeout.
 */
class RemoveInternalFileUseCase(private val connectionProvider: ConnectionProvider) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        val settings = connectionProvider.getCommunicationSettings()
        val command = FileTransferCommands.buildRemoveFileCommand()
        val packet = CommandPacket(command, SendType.Standard, listOf(ReadType.H5ByteC1C2))

        Communication.withPort(settings) { port ->
            SendCommandListOperation(settings, listOf(packet)).perform(object : Emitter<ByteArray> {
                override fun onNext(value: ByteArray) {
                }

                override fun onError(error: Throwable) {
                    throw error
                }

                override fun onComplete() {
                }
            }, port)
        }
    }
}
