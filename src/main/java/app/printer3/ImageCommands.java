/*
 * Appends image commands to a command list. Each command is a header giving the width in bytes and
 * the height in lines, each split into a low and a high byte, followed by the dot rows from
 * ImageData. The standard and inverted forms share the raster header and differ only in whether
 * the dots are flipped. The switchable form uses its own header ending in a fixed zero byte.
 */
package app.printer3;

import java.util.List;

class ImageCommands {
    // GS v 0 m xL xH yL yH d1...dk
    static void addImageStandard(List<byte[]> cmds, ImageData data, int bitsPerPixel, boolean compression, boolean doubleDensity) {
        addRasterImage(cmds, data, doubleDensity, false);
    }

    static void addImageInverted(List<byte[]> cmds, ImageData data, int bitsPerPixel, boolean compression, boolean doubleDensity) {
        addRasterImage(cmds, data, doubleDensity, true);
    }

    // ESC GS S m xL xH yL yH n d1...dk
    static void addImageSwitchable(List<byte[]> cmds, ImageData data, int bitsPerPixel, boolean compression, boolean doubleDensity, boolean altMode) {
        // The % 256 and / 256 pairs split each value into low and high bytes; for example, a width
        // of 300 bytes gives 44 then 1.
        cmds.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x1D,
                (byte) 0x53,
                (byte) 0x01,
                (byte) (data.widthBytes % 256),
                (byte) (data.widthBytes / 256),
                (byte) (data.height % 256),
                (byte) (data.height / 256),
                (byte) 0x00
        });
        // When altMode is set, every dot byte is bitwise inverted.
        cmds.add(dots(data, altMode));
    }

    private static void addRasterImage(List<byte[]> cmds, ImageData data, boolean doubleDensity, boolean inverted) {
        // The mode byte is 0 when doubleDensity is true and 3 otherwise.
        cmds.add(new byte[]{
                (byte) 0x1D,
                (byte) 0x76,
                (byte) 0x30,
                (byte) (doubleDensity ? 0x00 : 0x03),
                (byte) (data.widthBytes % 256),
                (byte) (data.widthBytes / 256),
                (byte) (data.height % 256),
                (byte) (data.height / 256)
        });
        cmds.add(dots(data, inverted));
    }

    private static byte[] dots(ImageData data, boolean inverted) {
        // Works on a copy, so inverting leaves ImageData.data unchanged.
        byte[] result = data.data.clone();
        if (inverted) {
            for (int i = 0; i < result.length; i++) {
                // Bitwise not swaps black and white dots; for example, 0xF0 becomes 0x0F.
                result[i] = (byte) ~result[i];
            }
        }
        return result;
    }
}
