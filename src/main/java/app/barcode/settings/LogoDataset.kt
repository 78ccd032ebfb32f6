package app.barcode.settings

import android.graphics.Bitmap

// Logo Dataset class for logo download.
// @desc This class is used when running logo download.
// @property logoKeyCode Key code of logo file.
// @property bitmap Logo bitmap for logo file.
data class LogoDataset(val logoKeyCode: KeyCode, val bitmap: Bitmap?, val capacity: Int)
