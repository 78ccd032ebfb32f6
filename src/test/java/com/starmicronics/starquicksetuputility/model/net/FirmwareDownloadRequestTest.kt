/*
 * Checks the firmware list fetch and the file download against a FirmwareStandIn on a loopback
 * port. The server's URL reaches the app through the app.server.firmware property. The test stores
 * one file for MODEL1 under the code "latest" and reads the list and the file back. It then
 * expects a wrong code to raise FirmwareDownloadException with InvalidPassword.
 */
package com.starmicronics.starquicksetuputility.model.net

import android.app.Application
import app.util2.FirmwareDownloadException
import app.util2.downloadFirmwareData
import app.util2.fetchFirmwareList
import com.starmicronics.starquicksetuputility.extension.RequestFirmwareErrorReason
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.FirmwareStandIn
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Firmware information and download as the firmware update screens call them, against the firmware
 * stand-in (app.server.firmware): the files stored for a model under an update code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareDownloadRequestTest {
    private lateinit var server: FirmwareStandIn

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which url() then reports.
        server = FirmwareStandIn(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        System.setProperty("app.server.firmware", server.url())
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("app.server.firmware")
    }

    @Test
    fun theListAndAFileComeForTheModelAndCode() {
        val image = byteArrayOf(0x53, 0x30, 0x0D, 0x0A, 0x00, 0x7F)
        // The list entry must echo the stored file name and main version, and the download must
        // return exactly these bytes.
        server.put("MODEL1", "latest", "main_2_0.bin", "2.0", "1.1", image)
        val request = FirmwareDownloadRequest()

        runBlocking {
            val list = request.fetchFirmwareList("MODEL1", "latest")
            assertEquals("main_2_0.bin", list.single().FileName)
            assertEquals("2.0", list.single().MainVersion)
            assertArrayEquals(image, request.downloadFirmwareData("MODEL1", "latest", "main_2_0.bin"))

            // A code with no stored files must end in the exception; fail() is reached only if
            // none is thrown.
            try {
                request.fetchFirmwareList("MODEL1", "another code")
                fail()
            } catch (e: FirmwareDownloadException) {
                assertEquals(RequestFirmwareErrorReason.InvalidPassword, e.requestResult)
            }
        }
    }
}
