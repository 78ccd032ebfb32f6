/*
 * Wraps sample bytes in minimal PCM WAV files and checks what
 * MelodySpeakerCommand.buildPlaySoundCommand makes of them, and which inputs it refuses with
 * IllegalArgumentException. Every test builds its input through wav, so the command sees only what
 * that header declares.
 */
package app.printer3

import com.starmicronics.starquicksetuputility.command.MelodySpeakerCommand
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** WAV data for the melody speaker: header checks, the 8-bit sign shift and the ESC GS s R header. */
class SoundCommandTest {
    /**
     * The RIFF size is 36 plus the data because the 44-byte header leaves its first 8 bytes
     * outside that count; e.g. 12800 Hz, 16-bit mono gives a byte rate of 25600 and a block align
     * of 2.
     */
    private fun wav(sampleRate: Int, bits: Int, channels: Int, data: ByteArray): ByteArray =
        ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            // Chunk size 16 and format tag 1 declare plain PCM; the buffer's little-endian order
            // writes every field as WAV expects.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(channels.toShort())
            putInt(sampleRate); putInt(sampleRate * channels * bits / 8)
            putShort((channels * bits / 8).toShort()); putShort(bits.toShort())
            put("data".toByteArray()); putInt(data.size); put(data)
        }.array()

    @Test
    fun eightBitWavBecomesSignedSamplesAfterTheHeader() {
        // Each sample comes out with its top bit flipped (0x80 to 0x00, 0xFF to 0x7F, 0x00 to
        // 0x80, 0x7F to 0xFF), turning unsigned 8-bit WAV samples into signed ones.
        val samples = byteArrayOf(0x80.toByte(), 0xFF.toByte(), 0x00, 0x7F)
        val bytes = MelodySpeakerCommand.buildPlaySoundCommand(
            wav(12800, 8, 1, samples), MelodySpeakerCommand.VolumeType.Custom, 5
        )
        // After the four command bytes: 1 byte per sample, the custom volume 5, then the data
        // length 4 in three little-endian bytes.
        assertArrayEquals(
            byteArrayOf(
                0x1B, 0x1D, 0x73, 0x52, 1, 5, 4, 0, 0,
                0x00, 0x7F, 0x80.toByte(), 0xFF.toByte()
            ),
            bytes
        )
    }

    @Test
    fun defaultVolumeIsSentAs255AndTwoBytesPerSixteenBitSample() {
        val bytes = MelodySpeakerCommand.buildPlaySoundCommand(
            wav(12800, 16, 1, ByteArray(300)), MelodySpeakerCommand.VolumeType.Default, 9
        )
        // Default ignores the 9 passed and sends 0xFF; the 2 is bytes per sample, and 44, 1, 0 is
        // 0x012C = 300, the byte count rather than the 150 samples.
        assertArrayEquals(
            byteArrayOf(0x1B, 0x1D, 0x73, 0x52, 2, 0xFF.toByte(), 44, 1, 0),
            bytes.copyOfRange(0, 9)
        )
        assertEquals(9 + 300, bytes.size)
    }

    @Test
    fun unsupportedFormatsAndRangesAreRejected() {
        assertThrows(IllegalArgumentException::class.java) {
            MelodySpeakerCommand.buildPlaySoundCommand(wav(44100, 16, 1, ByteArray(2)), MelodySpeakerCommand.VolumeType.Default, 0)
        }
        assertThrows(IllegalArgumentException::class.java) {
            MelodySpeakerCommand.buildPlaySoundCommand(wav(12800, 16, 2, ByteArray(4)), MelodySpeakerCommand.VolumeType.Default, 0)
        }
        assertThrows(IllegalArgumentException::class.java) {
            MelodySpeakerCommand.buildPlaySoundCommand(wav(12800, 8, 1, ByteArray(2)), MelodySpeakerCommand.VolumeType.Custom, 16)
        }
        assertThrows(IllegalArgumentException::class.java) {
            MelodySpeakerCommand.buildPlaySoundNumberCommand(
                MelodySpeakerCommand.Area.Area1, 8, MelodySpeakerCommand.VolumeType.Default, 0
            )
        }
    }
}
