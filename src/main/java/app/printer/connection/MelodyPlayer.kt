/*
 * Plays melodies on a melody speaker by building commands with MelodySpeakerCommand and sending
 * them with Communication.sendCommands. sendMelodyStream reads a whole melody from a stream into
 * memory and sends it as a play-sound command. sendVolumeMelody instead sends a command that plays
 * a sound selected by area and number. Both pass the volume through clamVolumeLevel. Both report
 * to a CompletionListener: onError on failure, onComplete when the send completes.
 */
package app.printer.connection

import app.connect.CommunicationSettings

import com.starmicronics.starquicksetuputility.command.MelodySpeakerCommand
import com.starmicronics.starquicksetuputility.communication.Communication
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class MelodyPlayer {
    companion object {

    }

    interface CompletionListener {
        fun onError()
        fun onComplete()
    }

    /**
     * Forces the level into 0..15. For example, -3 becomes 0, 20 becomes 15 and 7 stays 7. Levels
     * outside the range are never rejected.
     */
    private fun clamVolumeLevel(volume: Int): Int {
        var fixedVolume = volume
        if (volume < 0) {
            fixedVolume = 0
        } else if (15 < volume) {
            fixedVolume = 15
        }
        return fixedVolume
    }

    fun sendMelodyStream(
        info: CommunicationSettings,
        inputStream: InputStream,
        volumeType: MelodySpeakerCommand.VolumeType,
        volumeLevel: Int,
        listener: CompletionListener
    ) {
        val melodis: ByteArray
        try {
            // Reads in 1024-byte chunks until read returns -1, so the whole melody is held in
            // memory before anything is sent.
            val buf = ByteArray(1024)
            val output = ByteArrayOutputStream()
            while (true) {
                val len = inputStream.read(buf)
                if (len == -1) {
                    break
                }
                output.write(buf, 0, len)
            }
            melodis = output.toByteArray()
            // The stream is closed here after a full read, so callers must not reuse it after this
            // method returns.
            inputStream.close()
        } catch (e: IOException) {
            // On a read error the stream is still closed, the listener is told of the error on the
            // main thread, after the caller has shown its progress, and the method returns without
            // sending anything.
            AndroidSchedulers.mainThread().scheduleDirect { listener.onError() }
            try {
                inputStream.close()
                return
            } catch (e2: IOException) {
                return
            }
        }
        val command = MelodySpeakerCommand.buildPlaySoundCommand(
            melodis,
            volumeType,
            clamVolumeLevel(
                volumeLevel
            )
        )

        // The emitted value is ignored. An error prints its stack trace and calls onError, while
        // completion calls onComplete. No scheduler is applied, so these calls are not moved to
        // the main thread as the read error is.
        Communication.sendCommands(info, command)
            .subscribe({ output -> },
                { error ->
                    error.printStackTrace()
                    listener.onError()
                },
                { listener.onComplete() }
            )
    }

    fun sendVolumeMelody(
        info: CommunicationSettings,
        area: MelodySpeakerCommand.Area,
        volumeNumber: Int,
        volumeType: MelodySpeakerCommand.VolumeType,
        volumeLevel: Int,
        listener: CompletionListener
    ) {
        val command = MelodySpeakerCommand.buildPlaySoundNumberCommand(
            area,
            volumeNumber,
            volumeType,
            clamVolumeLevel(volumeLevel)
        )
        // Uses the same result handling as sendMelodyStream, but with no stream to read there is
        // no early error path.
        Communication.sendCommands(info, command)
            .subscribe(
                { },
                { error ->
                    error.printStackTrace()
                    listener.onError()
                },
                { listener.onComplete() }
            )
    }

}
