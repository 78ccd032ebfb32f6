package com.starmicronics.starquicksetuputility.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Choosing a band narrows the channel and band width choices to that band's, and a chosen channel
 * the new band does not offer falls back to Auto.
 */
class McwAdvancedSettingTest {
    @Test
    fun bandChoiceNarrowsChannelsAndBandWidths() {
        val setting = McwAdvancedSetting()
        setting.setBandType(McwAdvancedSetting.BandType.BAND_2_4GHZ)
        setting.setChannelType(McwAdvancedSetting.ChannelType.CH11)
        assertTrue(setting.channels().contains(McwAdvancedSetting.ChannelType.CH11))
        assertFalse(setting.channels().contains(McwAdvancedSetting.ChannelType.CH36))
        assertFalse(setting.bandWidths().contains(McwAdvancedSetting.BandWidthType.BW_80MHZ))

        setting.setBandType(McwAdvancedSetting.BandType.BAND_5GHZ)
        assertEquals(McwAdvancedSetting.BandType.BAND_5GHZ, setting.bandType())
        assertTrue(setting.bandSetting.band)
        assertEquals(McwAdvancedSetting.ChannelType.AUTO, setting.channelType())
        assertEquals(0, setting.channelSetting.channel)
        assertFalse(setting.channels().contains(McwAdvancedSetting.ChannelType.CH11))
        assertTrue(setting.bandWidths().contains(McwAdvancedSetting.BandWidthType.BW_80MHZ))
    }
}
