package com.starmicronics.starquicksetuputility.activity

import android.os.Looper
import android.view.View
import app.barcode.settings.SettingsSource
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The barcode reader settings screen hosts its standard and detail lists; each list takes its mode from
 * the screen it sits in, so both are found by their tags while the settings are still unread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BarcodeReaderSettingActivityTest {

    @Test
    fun bothSettingListsAreHosted() {
        val activity = Robolectric.buildActivity(BarcodeReaderSettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        assertNotNull(root.findViewWithTag<View>(SettingsSource.standardTag))
        assertNotNull(root.findViewWithTag<View>(SettingsSource.detailTag))
    }
}
