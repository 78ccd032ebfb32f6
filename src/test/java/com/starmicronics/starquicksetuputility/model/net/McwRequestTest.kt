package com.starmicronics.starquicksetuputility.model.net

import android.app.Application
import app.connect.NetworkPrinterFinder
import com.starmicronics.starquicksetuputility.model.net.McwRequest.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.McwStandIn
import java.net.InetAddress

/**
 * The wireless LAN unit's easy set-up steps (McwEasySetup) against the unit stand-in on
 * 127.0.0.2: the search finds it (app.lan.mcw), and the uplink it is given shows in its status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class McwRequestTest {

    @Test
    fun easySetUpGivesTheUnitItsUplink() {
        // Set before discovery; the finally block clears it and closes the unit even when an
        // assertion fails.
        System.setProperty("app.lan.mcw", "127.0.0.2")
        val unit = McwStandIn(InetAddress.getByName("127.0.0.2"), byteArrayOf(0x00, 0x11, 0x62, 0x0a, 0x0b, 0x0c), "MCW10")
        try {
            // single() fails unless exactly one device answers the search.
            val found = NetworkPrinterFinder.discoverAll().single()
            assertEquals("127.0.0.2", found.ipAddress)
            // The MAC bytes come back as lower-case hex pairs joined by colons.
            assertEquals("00:11:62:0a:0b:0c", found.macAddress)

            val request = McwRequest(RuntimeEnvironment.getApplication(), found.ipAddress)
            runBlocking {
                // A wrong password gives WRONG_TOKEN_PASSWORD, and the next login with the right
                // one still succeeds.
                assertEquals(ApiResult.WRONG_TOKEN_PASSWORD, request.requestLogin("private"))
                assertEquals(ApiResult.SUCCESS, request.requestLogin("public"))
                assertEquals(ApiResult.SUCCESS, request.requestSetDhcp(true, false, "192.168.10.1", "255.255.255.0",
                    "192.168.10.1", "0.0.0.0", "192.168.10.2", "192.168.10.200"))
                assertEquals(ApiResult.SUCCESS, request.requestSetUpLink("shop", "passphrase", true, 3000))
                assertEquals(ApiResult.SUCCESS, request.requestApply(0))
                assertEquals(ApiResult.SUCCESS, request.requestLogout())
                // After logout the old session is rejected, so status reads TOKEN_INVALID until a
                // new login.
                assertEquals(ApiResult.TOKEN_INVALID, request.requestGetStatus().first)

                request.requestLogin("public")
                val status = request.requestGetStatus().second!!
                assertEquals("shop", status.ssid)
                assertTrue(status.infrastructure_mode)
                // current_ip equals the first address passed to requestSetDhcp.
                assertEquals("192.168.10.1", status.current_ip)
            }
        } finally {
            unit.close()
            System.clearProperty("app.lan.mcw")
        }
    }
}
