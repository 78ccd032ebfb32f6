/*
 * Builds buffered sound commands for a model that accepts uploaded audio and also plays stored
 * sounds. addSound validates a WAV, then appends a nine-byte header followed by the raw samples.
 * addPlayback validates its parameters and appends four sequences from SoundCodeLookup. The
 * selector byte among them depends on which of storage area, sound number and volume were given.
 * toBytes joins every buffered entry through ByteArrays.concat in call order.
 */
package app.printer3;

import java.util.ArrayList;
import java.util.List;

class WaveSoundCommands extends SoundModel {

    /**
     * Each addSound call adds a header followed by its sample array, and each addPlayback call
     * adds four entries.
     */
    private List<byte[]> buffer = new ArrayList<>();

    // Negative values select preset volume levels.
    private int readVolume(SoundParams params) {
        // For example −4 becomes 15; any value other than −4, −3 or −2, including −1, is returned
        // as it is, and the caller range-checks it.
        switch (params.rawVolume()) {
            case -4:
                return 15;
            case -3:
                return 1;
            case -2:
                return 0;
            default:
                return params.rawVolume();
        }
    }

    @Override
    public void addSound(byte[] wav, SoundParams params) {
        // Parameters are validated before the WAV is parsed, so a bad parameter fails even when
        // the audio is valid.
        String[] notSupported = params.findUnsupportedFor("Volume");
        if (notSupported.length > 0) {
            throw new IllegalArgumentException(describeUnsupported(notSupported));
        }

        int level;
        if (params.has("Volume")) {
            level = readVolume(params);
            if (level < 0 || level > 15) {
                throw new IllegalArgumentException(
                        String.format(
                                "Volume %d is out of range. (0-15)",
                                level));
            }
        } else {
            // With no Volume given, 255 is written as the level byte, which lies outside the 0–15
            // range allowed otherwise.
            level = 255;
        }

        // A parse failure or any of the format checks below throws IllegalArgumentException, and
        // nothing is buffered unless every check passes.
        WavParser.WavData wavData = WavParser.parse(wav);
        if (wavData.getFormat() != WavParser.WavFormat.Linear_PCM) {
            throw new IllegalArgumentException(
                    "Unsupported sound format (required WAV format is Linear PCM). Please refer to the SDK manual for supported format.");
        }
        if (wavData.getSampleRate() != 12800) {
            throw new IllegalArgumentException(
                    "Unsupported sound format (required sampling rate is 12.8kHz). Please refer to the SDK manual for supported format.");
        }
        if (wavData.getBitsPerSample() != 16 && wavData.getBitsPerSample() != 8) {
            throw new IllegalArgumentException(
                    "Unsupported sound format (required bit depth is 8 or 16). Please refer to the SDK manual for supported format.");
        }
        if (wavData.getChannels() != 1) {
            throw new IllegalArgumentException(
                    "Unsupported sound format (required number of channel is one). Please refer to the SDK manual for supported format.");
        }
        // Written as the fifth header byte: 2 for 16-bit samples, 1 for 8-bit.
        int wavBytesPerSample = (wavData.getBitsPerSample() == 16 ? 2 : 1);
        // The limit applies to the copied sample bytes, not to the whole file, and it fits in the
        // three length bytes.
        if (wavData.getData().length > 128000) {
            throw new IllegalArgumentException(
                    String.format(
                            "Data length %d is out of range. (Upper limit is 128000 bytes)",
                            wavData.getData().length));
        }

        // Data length split into base-256 digits, lowest first
        int fourthDidit = wavData.getData().length / 65536;
        // For example, 100000 bytes gives fourth 1, third 134 and second 160, since 1 × 65536 +
        // 134 × 256 + 160 = 100000.
        int thirdDigit = (wavData.getData().length - (fourthDidit * 65536)) / 256;
        int secondDigit = (wavData.getData().length - (fourthDidit * 65536)) % 256;

        buffer.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x1D,
                (byte) 0x73,
                (byte) 0x52,
                (byte) wavBytesPerSample,
                (byte) level,
                (byte) secondDigit,
                (byte) thirdDigit,
                (byte) fourthDidit
        });

        // The sample array is buffered as it is, right after its header, and 8-bit data has
        // already been shifted by WavParser.
        buffer.add(wavData.getData());
    }

    @Override
    public byte[] toBytes() {
        return ByteArrays.concat(buffer);
    }

    @Override
    public void addPlayback(SoundParams params) {
        // Only these three parameters may be given.
        String[] notSupported = params
                .findUnsupported(new String[]{
                        "SoundStorageArea",
                        "SoundNumber",
                        "Volume"});

        if (notSupported.length > 0) {
            throw new IllegalArgumentException(describeUnsupported(notSupported));
        }

        // Both values are read up front but are used only when both parameters are present.
        SoundStorage.StorageArea soundStorageArea = params.storageArea();
        int soundNumber = params.soundNumber();

        int storageAreaCode;
        boolean hasStorageAreaCode;
        if (
                params.has("SoundStorageArea")
                        && params.has("SoundNumber")) {
            hasStorageAreaCode = true;
            // Here the sound number runs 0–7 and is then mapped through the same table as volume,
            // so 3 becomes 0x07.
            if (soundNumber < 0 || soundNumber > 7) {
                throw new IllegalArgumentException(
                        String.format(
                                "SoundNumber %d is out of range. (0-7)",
                                soundNumber
                        )
                );
            }
            storageAreaCode = VolumeLevelLookup.levelFor(soundNumber);
        } else if (
                (params.has("SoundStorageArea")
                        && !params.has("SoundNumber"))
                        || (!params.has("SoundStorageArea")
                        && params.has("SoundNumber"))) {
            throw new IllegalArgumentException(
                    "Not allowed to specify only one of SoundStorageArea and SoundNumber.");
        } else {
            // −1 marks an absent code; the flags below decide what is written, not these values.
            storageAreaCode = -1;
            hasStorageAreaCode = false;
        }

        int volumeCodeResult;
        boolean hasVolumeCode;
        if (params.has("Volume")) {
            hasVolumeCode = true;
            int volume = readVolume(params);
            if (volume < 0 || volume > 15) {
                throw new IllegalArgumentException(
                        String.format(
                                "Volume %d is out of range. (0-15)",
                                volume));
            }
            // For example, volume 10 becomes 0x79.
            volumeCodeResult = VolumeLevelLookup.levelFor(volume);
        } else {
            volumeCodeResult = -1;
            hasVolumeCode = false;
        }

        // The second entry's byte selects the case: with a volume it is 0x0F for Area1 or 0x10 for
        // another area, and without one it is 0x01 for Area1 or 0x03 otherwise. With a volume but
        // no area it is 0x07, and with neither it is 0x1F. Any missing code is written as zero.
        if (hasStorageAreaCode) {
            if (hasVolumeCode) {
                if (soundStorageArea == SoundStorage.StorageArea.Area1) {
                    buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                    buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x0F));
                    buffer.add(SoundCodeLookup.sequenceForInt(storageAreaCode));
                    buffer.add(SoundCodeLookup.sequenceForInt(volumeCodeResult));
                } else {
                    buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                    buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x10));
                    buffer.add(SoundCodeLookup.sequenceForInt(storageAreaCode));
                    buffer.add(SoundCodeLookup.sequenceForInt(volumeCodeResult));
                }
            } else {
                if (soundStorageArea == SoundStorage.StorageArea.Area1) {
                    buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                    buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x01));
                    buffer.add(SoundCodeLookup.sequenceForInt(storageAreaCode));
                    buffer.add(SoundCodeLookup.sequenceForInt(0x00));
                } else {
                    buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                    buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x03));
                    buffer.add(SoundCodeLookup.sequenceForInt(storageAreaCode));
                    buffer.add(SoundCodeLookup.sequenceForInt(0x00));
                }
            }
        } else {
            if (hasVolumeCode) {
                buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x07));
                buffer.add(SoundCodeLookup.sequenceForInt(0x00));
                buffer.add(SoundCodeLookup.sequenceForInt(volumeCodeResult));
            } else {
                buffer.add(SoundCodeLookup.sequenceForInt(0xFD));
                buffer.add(SoundCodeLookup.sequenceForByte((byte) 0x1F));
                buffer.add(SoundCodeLookup.sequenceForInt(0x00));
                buffer.add(SoundCodeLookup.sequenceForInt(0x00));
            }
        }


    }
}
