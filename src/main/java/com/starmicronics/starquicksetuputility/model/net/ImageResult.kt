package com.starmicronics.starquicksetuputility.model.net

import android.graphics.Bitmap

/**
 * States of an image load; Success holds the resulting bitmap and its file name.
 */
sealed class ImageResult {
    object Loading : ImageResult()
    object Idle : ImageResult()
    data class Success(val bitmap: Bitmap, val fileName: String) : ImageResult()
    object Cancelled : ImageResult()
    /**
     * Failures other than cancellation carry a numeric code instead of a bitmap.
     */
    data class UnexpectedError(val code: Int) : ImageResult()
}
