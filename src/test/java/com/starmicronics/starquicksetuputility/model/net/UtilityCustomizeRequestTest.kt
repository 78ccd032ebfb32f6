package com.starmicronics.starquicksetuputility.model.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import standins.CustomizerStandIn
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A menu customization is fetched as the app fetches it from a link, against the customizer
 * stand-in (app.server.customizer): the settings stored for the key, result 1 for a key it does not
 * hold.
 */
class UtilityCustomizeRequestTest {
    private val server = CustomizerStandIn(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))

    @Before
    fun setUp() {
        System.setProperty("app.server.customizer", server.url())
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("app.server.customizer")
    }

    @Test
    fun theSettingsStoredForTheKeyAreServed() {
        server.put("dealer-1", """{"title":"Dealer","display_name":"Dealer menu","version":"3",
            "min_app_version":{"android":"1.7.0"},
            "menu_settings":[{"id":360,"visible":false,"move_to_top":false,"name":""}]}""")

        val settings = UtilityCustomizeRequest().fetchCustomizeSettings("dealer-1")!!
        assertEquals(0, settings.result)
        assertEquals("Dealer menu", settings.display_name)
        assertEquals("1.7.0", settings.min_app_version.android)
        assertEquals(360, settings.menu_settings!!.single().id)
        assertFalse(settings.menu_settings!!.single().visible)

        assertEquals(1, UtilityCustomizeRequest().fetchCustomizeSettings("dealer-2")!!.result)
    }
}
