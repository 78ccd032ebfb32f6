package com.starmicronics.starquicksetuputility.model

import com.starmicronics.starquicksetuputility.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Each reader setting starts at its default option; a selection outside the options is ignored. */
class BarcodeReaderSettingsTest {

    @Test
    fun selectionsStartAtDefaultsAndIgnoreUnknownOptions() {
        val settings = BarcodeReaderSettings()
        // The power-on sound effect defaults to its second option, Valid.
        assertEquals(R.string.BCRSetting_Setting_Common_Valid, settings.getSelectedOption(1)!!.textResourceID)

        settings.selectOption(1, 0)
        assertEquals("0A40", settings.getSelectedOption(1)!!.command)

        settings.selectOption(1, 5)
        assertEquals("0A40", settings.getSelectedOption(1)!!.command)
    }
}
