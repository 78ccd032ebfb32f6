/*
 * Helpers that turn an asset or drawable resource into a Bitmap, retry a suspend operation, and
 * write a PNG or text to a content Uri.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.delay

fun loadBitmapFromAsset(
    context: Context,
    strName: String
): Bitmap? {
    val assetManager = context.assets
    var istr: InputStream? = null
    try {
        istr = assetManager.open(strName)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // istr is still null when open failed, and it is passed to decodeStream as is; the stream is
    // closed only after decoding has read it.
    return BitmapFactory.decodeStream(istr).also { istr?.close() }
}

fun drawableToBitmap(
    context: Context,
    drawableId: Int
): Bitmap {
    val drawable: Drawable = ContextCompat.getDrawable(context, drawableId)!!
    // The bitmap takes the drawable's intrinsic size, and setBounds then stretches the drawable
    // over the whole canvas.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun <T: Any?> T.checkAllMatched(): T {
    return this
}

suspend fun <T : Any> retryIO(
    times: Int = Int.MAX_VALUE,
    delayTime: Long = 500L,
    block: suspend () -> T?
): T? {
    // The first times - 1 tries swallow exceptions and the last one lets them propagate. For
    // example, times = 3 gives two caught tries, each followed by a 500 ms delay, then one
    // uncaught try. A null result returns at once, and times ≤ 1 means a single try.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            // ignored; the block is retried after the delay
        }
        delay(delayTime) // wait a bit before retrying
    }
    return block() // last attempt
}

@Throws(FileNotFoundException::class)
fun saveBitmap(content: Bitmap, uri: Uri, context: Context) {
    // Nothing is written if openFileDescriptor returns null; use closes both the descriptor and
    // the stream.
    context.contentResolver.openFileDescriptor(uri, "w")?.use {
        FileOutputStream(it.fileDescriptor).use {
            content.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}

@Throws(IOException::class)
fun writeText(content: String, uri: Uri, context: Context) {
    context.contentResolver.openFileDescriptor(uri, "w")?.use {
        FileOutputStream(it.fileDescriptor).use {
            it.write(content.toByteArray())
        }
    }
}
