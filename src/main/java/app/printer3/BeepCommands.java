/*
 * Builds buffered sound-playback commands for a model that can replay stored sounds but cannot
 * take new audio. addPlayback validates the parameters and fills in defaults for any that are
 * absent. It then appends one thirteen-byte command to the buffer. toBytes joins every buffered
 * command through ByteArrays.concat in call order. The buffer is never cleared in this class, so
 * repeated calls accumulate.
 */
package app.printer3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BeepCommands extends SoundModel {

    /**
     * Commands in the order they were added; each successful addPlayback call contributes one
     * array.
     */
    private List<byte[]> buffer = new ArrayList<>();

    @Override
    public void addSound(byte[] wav, SoundParams params) {
        // Every call fails, whatever the audio or parameters.
        throw new UnsupportedOperationException(
                "Unsupported function in this model."
        );
    }

    @Override
    public byte[] toBytes() {
        return ByteArrays.concat(buffer);
    }

    @Override
    public void addPlayback(SoundParams params) {
        // Any given parameter outside these five names is rejected before any value is read.
        String[] notSupported = params.findUnsupported(new String[]{
                "SoundStorageArea",
                "SoundNumber",
                "Count",
                "Delay",
                "Interval"
        });
        if (notSupported.length > 0) {
            throw new IllegalArgumentException(describeUnsupported(notSupported));
        }

        // Only Area1 and Area2 have codes; any other area returns null here and fails when it is
        // unboxed into storageAreaCode.
        Map<SoundStorage.StorageArea, Byte> storageAreaCodes = new HashMap<SoundStorage.StorageArea, Byte>() {
            {
                put(SoundStorage.StorageArea.Area1, (byte) 0x00);
                put(SoundStorage.StorageArea.Area2, (byte) 0x01);
            }
        };
        byte storageAreaCode;
        int soundNumberResult;
        // Storage area and sound number must be given together; giving neither selects Area1 and
        // sound 1.
        if (params.has("SoundStorageArea")
                && params.has("SoundNumber")) {
            storageAreaCode = storageAreaCodes.get(params.storageArea());

            int soundNumber = params.soundNumber();
            // The sound number must fit in one unsigned byte, and zero is excluded.
            if (soundNumber < 1 || soundNumber > 255) {
                throw new IllegalArgumentException(
                        String.format(
                                "SoundNumber %d is out of range. (1-255)",
                                soundNumber));
            }
            soundNumberResult = soundNumber;
        } else if (
                (params.has("SoundStorageArea")
                        && !params.has("SoundNumber"))
                        || (!params.has("SoundStorageArea")
                        && params.has("SoundNumber"))) {
            throw new IllegalArgumentException(
                    "Not allowed to specify only one of SoundStorageArea and SoundNumber.");
        } else {
            // SoundStorageArea = Area1, SoundNumber = 1
            storageAreaCode = storageAreaCodes.get(SoundStorage.StorageArea.Area1);
            soundNumberResult = 1;
        }

        // count() is read first but is replaced by the default 1 when Count is absent, so in that
        // case the range check sees 1.
        int countResult = params.count();
        if (!params.has("Count")) {
            countResult = 1;
        }
        if (countResult < 1
                || countResult > 65535) {
            throw new IllegalArgumentException(
                    String.format(
                            "Count %d is out of range. (1-65535)",
                            params.count()));
        }

        // Delay and interval default to 0 and accept 0 through 65535, the range of two bytes.
        int delayResult = params.delay();
        if (!params.has("Delay")) {
            delayResult = 0;
        }
        if (delayResult < 0
                || delayResult > 65535) {
            throw new IllegalArgumentException(
                    String.format(
                            "Delay %d is out of range. (0-65535)",
                            params.delay()));
        }

        int intervalResult = params.interval();
        if (!params.has("Interval")) {
            intervalResult = 0;
        }
        if (intervalResult < 0
                || intervalResult > 65535) {
            throw new IllegalArgumentException(
                    String.format(
                            "Interval %d is out of range. (0-65535)",
                            params.interval()));
        }

        // Count, delay and interval follow as low byte then high byte; for example a count of 300
        // is written as 44 then 1, since 300 = 1 × 256 + 44.
        buffer.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x1D,
                (byte) 0x73,
                (byte) 0x4F,
                (byte) 0x00,
                (byte) storageAreaCode,
                (byte) soundNumberResult,
                (byte) (countResult % 256),
                (byte) (countResult / 256),
                (byte) (delayResult % 256),
                (byte) (delayResult / 256),
                (byte) (intervalResult % 256),
                (byte) (intervalResult / 256)
        });

    }
}
