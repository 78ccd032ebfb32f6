/*
 * Turns a bitmap into a one-bit raster. It scales the bitmap to the target width, reduces each
 * pixel to a gray level over a white background, and sets a bit for each dot darker than 128. With
 * diffusion, each dot's rounding error is spread to neighbours not yet visited. The resulting
 * widthBytes, height and data feed the image commands.
 */
package app.printer3;

import android.graphics.Bitmap;
import android.graphics.Color;

class ImageData {
    // Bytes per raster line
    final int widthBytes;
    // Raster lines
    final int height;
    // Lines top to bottom, 8 dots a byte from the most significant bit; 1 is a black dot
    final byte[] data;

    ImageData(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, CommandBuilder2.ImageMode imageMode) {
        // With bothScale the aspect ratio is kept; for example, 200x100 scaled to width 400 gives
        // height 200. Otherwise only the width changes.
        int scaledHeight = bothScale ? bitmap.getHeight() * width / bitmap.getWidth() : bitmap.getHeight();
        Bitmap scaled = (width == bitmap.getWidth() && scaledHeight == bitmap.getHeight())
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true);

        int[] pixels = new int[width * scaledHeight];
        scaled.getPixels(pixels, 0, width, 0, 0, width, scaledHeight);

        // Luminance on a white background, 0 (black) to 255 (white)
        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            // Blends toward white by alpha: a fully transparent pixel gives 255 whatever its
            // color, and an opaque pixel keeps its luminance.
            gray[i] = 255 - (255 - lum) * Color.alpha(p) / 255;
        }

        // Rounds up to whole bytes; for example, 50 dots need 7 bytes, and the last 6 bits stay 0.
        this.widthBytes = (width + 7) / 8;
        this.height = scaledHeight;
        this.data = new byte[widthBytes * scaledHeight];

        for (int y = 0; y < scaledHeight; y++) {
            for (int x = 0; x < width; x++) {
                int old = gray[y * width + x];
                boolean black = old < 128;
                if (black) {
                    // Dot x goes in byte x/8 at the bit 0x80 >> x%8; for example, x=10 sets 0x20
                    // in the row's second byte.
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                if (diffusion) {
                    // Floyd-Steinberg error diffusion
                    int err = old - (black ? 0 : 255);
                    if (x + 1 < width) gray[y * width + x + 1] += err * 7 / 16;
                    if (y + 1 < scaledHeight) {
                        if (x > 0) gray[(y + 1) * width + x - 1] += err * 3 / 16;
                        gray[(y + 1) * width + x] += err * 5 / 16;
                        if (x + 1 < width) gray[(y + 1) * width + x + 1] += err / 16;
                    }
                }
            }
        }
    }
}
