/*
 * Resolves the library's own folder inside the app's private files directory, creating it when
 * absent.
 */
package com.starmicronics.stario10.util

import android.content.Context
import java.io.File

internal class AppFiles {

    companion object {

        fun getStorageDir(context: Context): File {
            return File(context.filesDir, "com.starmicronics.stario10").apply { mkdirs() }
        }

    }

}
