package com.starmicronics.starquicksetuputility.model

import android.app.Application
import android.graphics.Bitmap
import app.barcode.settings.KeyCode
import connection.PrinterInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The room left after storing a logo: free space, plus the old size when the key is replaced,
 * minus the new logo's raster size (rows padded to whole bytes, plus a 14-byte header).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class LogoManagerTest {

    @Test
    fun remainingCapacityCountsTheReplacedLogoBack() {
        val stored = KeyCode(1)
        val logoManager = LogoManager(PrinterInfo(null), mutableMapOf(stored to 100), 1000, 200)
        // 100 x 50 dots: 13 bytes a row, 650 bytes, plus 14 gives 664.
        val logo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)

        assertEquals(800, logoManager.freeCapacity)
        assertEquals(800 + 100 - 664, logoManager.getRemainingCapacityAfter(logo, stored))
        assertEquals(800 - 664, logoManager.getRemainingCapacityAfter(logo, KeyCode(2)))
        assertEquals(setOf(stored), logoManager.getKeyCodes())
    }
}
