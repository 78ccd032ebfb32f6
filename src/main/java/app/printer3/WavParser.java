/*
 * Parses a WAV byte array into a WavData holder or throws IllegalArgumentException. parse checks
 * the length and three fixed four-byte tags, then reads the format fields at fixed little-endian
 * offsets. It scans for the tag that starts the sample chunk and copies the samples. It also
 * re-centres 8-bit samples to signed values. toFormat turns the numeric format code into the
 * WavFormat enum.
 */
package app.printer3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

class WavParser {
    enum WavFormat {
        /**
         * Unknown covers every code that toFormat does not list.
         */
        Unknown,
        Linear_PCM,
        MS_ADPCM,
        IBM_CSVD,
        A_Law,
        Micro_Law
    }

    /**
     * Plain holder filled by parse through its setters.
     */
    static class WavData {
        private int chunkSize;
        private int dataSize;
        private WavFormat format;
        private int channels;
        private int sampleRate;
        private int byteRate;
        private int bitsPerSample;
        private byte[] data;

        public int getBitsPerSample() {
            return bitsPerSample;
        }

        public void setBitsPerSample(int bitsPerSample) {
            this.bitsPerSample = bitsPerSample;
        }

        public void setFormat(WavFormat format) {
            this.format = format;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setByteRate(int byteRate) {
            this.byteRate = byteRate;
        }

        public int getChannels() {
            return channels;
        }

        public void setChannels(int channels) {
            this.channels = channels;
        }

        public void setDataSize(int dataSize) {
            this.dataSize = dataSize;
        }

        public byte[] getData() {
            return data;

        }

        public int getDataSize() {
            return dataSize;
        }

        public void setChunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
        }

        public WavFormat getFormat() {
            return format;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public int getSampleRate() {
            return sampleRate;
        }

    }

    public static WavData parse(byte[] wav) {
        // 44 bytes is the smallest input accepted, and shorter arrays are rejected before any
        // offset is read.
        if (wav.length < 44) {
            throw new IllegalArgumentException(
                    "Unsupported sound format. Please refer to the SDK manual for supported format.");
        }
        WavData wavData = new WavData();
        // The tags at offsets 0, 8 and 12 must match exactly, and a mismatch at any one of them
        // throws the same message.
        if (wav[0] != (byte) 0x52
                || wav[1] != (byte) 0x49
                || wav[2] != (byte) 0x46
                || wav[3] != (byte) 0x46) {
            throw new IllegalArgumentException(
                    "Unsupported sound format. Please refer to the SDK manual for supported format.");
        }
        if (wav[8] != (byte) 0x57
                || wav[9] != (byte) 0x41
                || wav[10] != (byte) 0x56
                || wav[11] != (byte) 0x45) {
            throw new IllegalArgumentException(
                    "Unsupported sound format. Please refer to the SDK manual for supported format.");
        }
        if (wav[12] != (byte) 0x66
                || wav[13] != (byte) 0x6d
                || wav[14] != (byte) 0x74
                || wav[15] != (byte) 0x20) {
            throw new IllegalArgumentException(
                    "Unsupported sound format. Please refer to the SDK manual for supported format.");
        }

        // Each field is copied out and read little-endian; the two-byte fields use getShort, so
        // values above 32767 come back negative.
        wavData.setChunkSize(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 16, 20))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getInt());
        // For example, bytes 01 00 at offset 20 give 1, which toFormat turns into Linear_PCM.
        wavData.setFormat(toFormat(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 20, 22))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getShort()));
        wavData.setChannels(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 22, 24))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getShort());
        wavData.setSampleRate(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 24, 28))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getInt());
        wavData.setByteRate(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 28, 32))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getInt());
        wavData.setBitsPerSample(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 32, 34))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getShort());

        // This read from offsets 34–36 replaces the value set just above, so it is the value that
        // stays.
        wavData.setBitsPerSample(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, 34, 36))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getShort());

        int indexOfData = 0;
        boolean dataFound = false;
        // The search starts after the fixed header and stops at the first match; the loop bound
        // keeps i + 3 inside the array.
        for (int i = 36; i < wav.length - 4; i++) {
            if (wav[i] == (byte) 0x64
                    && wav[i + 1] == (byte) 0x61
                    && wav[i + 2] == (byte) 0x74
                    && wav[i + 3] == (byte) 0x61) {
                indexOfData = i;
                dataFound = true;
                break;
            }
        }
        if (!dataFound) {
            throw new IllegalArgumentException(
                    "Unsupported sound format. Please refer to the SDK manual for supported format.");
        }

        // The four bytes after the tag give the sample length; if they run past the end,
        // copyOfRange pads them with zeros.
        wavData.setDataSize(
                ByteBuffer
                        .wrap(Arrays.copyOfRange(wav, indexOfData + 4, indexOfData + 8))
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getInt());

        // If the stated length exceeds the remaining bytes, copyOfRange pads the copy with zeros;
        // a negative length makes it throw.
        byte[] data = Arrays.copyOfRange(wav, indexOfData + 8, indexOfData + 8 + wavData.getDataSize());

        // 8-bit samples are unsigned; shift them to signed
        if (wavData.getBitsPerSample() == 8) {
            // Adding or subtracting 128 flips the top bit, so 0x80 becomes 0, 0xFF becomes 127 and
            // 0x00 becomes −128.
            for (int i = 0; i < data.length; i++) {
                if (data[i] > 0) {
                    data[i] -= 128;
                } else {
                    data[i] += 128;
                }
            }
        }

        wavData.setData(data);

        return wavData;
    }

    private static WavFormat toFormat(int value) {
        // Only codes 1, 2, 5, 6 and 7 are recognised; any other code, including 3, gives Unknown.
        WavFormat result = WavFormat.Unknown;
        switch (value) {
            case 1:
                result = WavFormat.Linear_PCM;
                break;
            case 2:
                result = WavFormat.MS_ADPCM;
                break;
            case 5:
                result = WavFormat.IBM_CSVD;
                break;
            case 6:
                result = WavFormat.A_Law;
                break;
            case 7:
                result = WavFormat.Micro_Law;
                break;
            default:
                result = WavFormat.Unknown;
        }
        return result;
    }

}
