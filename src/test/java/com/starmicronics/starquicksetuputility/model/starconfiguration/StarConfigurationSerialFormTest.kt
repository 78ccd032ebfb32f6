/*
 * Checks that the configuration section classes encode to and decode from the printer's JSON keys
 * and values with kotlinx.serialization. One Json instance is shared by every test; it ignores
 * unknown keys and writes default values. Each test decodes a literal and checks the property or
 * enum value it lands in. For several sections the test also encodes the result and decodes it
 * again, checking that the round trip keeps it equal. Enum values use serial names such as "50%",
 * "3mm", "utf-8" and "user_setting". Camel-case properties keep their snake_case keys.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration

import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.ConfigurationSelftestAfterWriting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.InterfaceNetwork
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.OneTouchLabel
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControl
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlTopMargin
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.PrinterSensor
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCodePage
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterSettings
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearch
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchPowerOn
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.ReducedPrinting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalReducedPrinting
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import printerstatus.Asb
import printerstatus.PrinterStatus
import soundconfig.Sound

/** The configuration sections keep the JSON names the printer reads and writes. */
class StarConfigurationSerialFormTest {

    // As the configuration repository decodes and encodes.
    private val json = Json {
        // Keys a section does not declare are dropped, which the "unknown" key in the top search
        // test relies on.
        ignoreUnknownKeys = true
        // Properties are written even at their default values, so encoded sections carry every
        // key.
        encodeDefaults = true
    }

    @Test
    fun reducedPrintingLevelsUsePercentNames() {
        val reducedPrinting = json.decodeFromString(
            ReducedPrinting.serializer(),
            """{"vertical_reduced_printing":"50%","barcode_reduced_printing":"enabled"}"""
        )
        // "50%" lands in Enabled50, and "enabled" lands in the shared SimpleSelection.
        assertEquals(VerticalReducedPrinting.Enabled50, reducedPrinting.verticalReducedPrinting)
        assertEquals(SimpleSelection.Enabled, reducedPrinting.barcodeReducedPrinting)
        // An enum encodes alone as a quoted JSON string holding its serial name, percent sign
        // included.
        assertEquals("\"75%\"", json.encodeToString(VerticalReducedPrinting.serializer(), VerticalReducedPrinting.Enabled75))
        // Encoding and then decoding must give back an equal section.
        assertEquals(reducedPrinting, json.decodeFromString(ReducedPrinting.serializer(), json.encodeToString(ReducedPrinting.serializer(), reducedPrinting)))
    }

    @Test
    fun topMarginsUseTheirMillimetreIds() {
        val control = json.decodeFromString(PrinterControl.serializer(), """{"top_margin":"3mm"}""")
        // The value "3mm" maps to Mm3, and Default encodes as "default".
        assertEquals(PrinterControlTopMargin.Mm3, control.topMargin)
        assertEquals("\"default\"", json.encodeToString(PrinterControlTopMargin.serializer(), PrinterControlTopMargin.Default))
    }

    @Test
    fun ordinalEnumsWriteTheirDescriptorNames() {
        // Enums encode by their serial names, not by position: Utf8 becomes "utf-8".
        assertEquals("\"utf-8\"", json.encodeToString(CharacterCodePage.serializer(), CharacterCodePage.Utf8))
        // Decoding goes the other way: "user_setting" gives User.
        assertEquals(CharacterCodePage.User, json.decodeFromString(CharacterCodePage.serializer(), "\"user_setting\""))
        assertEquals("\"msw\"", json.encodeToString(ConfigurationSelftestAfterWriting.serializer(), ConfigurationSelftestAfterWriting.Msw))
        // Inside CharacterSettings the code_page key fills codePage.
        assertEquals(
            CharacterCodePage.Cp437,
            json.decodeFromString(CharacterSettings.serializer(), """{"code_page":"code_page_437"}""").codePage
        )
    }

    @Test
    fun statusAndTopSearchSectionsReadTheirKeys() {
        val status = json.decodeFromString(PrinterStatus.serializer(), """{"asb":{"usb_a":"disabled","ethernet":"enabled"}}""")
        // The usb_a key fills usbA, and key order in the literal does not matter for the
        // comparison.
        assertEquals(Asb(ethernet = SimpleSelection.Enabled, usbA = SimpleSelection.Disabled), status.asb)
        // A key absent from the text leaves nsb null.
        assertNull(status.nsb)
        assertEquals(status, json.decodeFromString(PrinterStatus.serializer(), json.encodeToString(PrinterStatus.serializer(), status)))

        // The "unknown" key is skipped because ignoreUnknownKeys is on; the round trip below must
        // still give an equal TopSearch.
        val topSearch = json.decodeFromString(TopSearch.serializer(), """{"control":"enabled","unknown":1}""")
        assertEquals(SimpleSelection.Enabled, topSearch.control)
        assertEquals(topSearch, json.decodeFromString(TopSearch.serializer(), json.encodeToString(TopSearch.serializer(), topSearch)))
    }

    @Test
    fun renamedPropertiesKeepTheirSnakeCaseKeys() {
        // The nested power_on key inside top_search lands in topSearch.powerOn.
        val sensorText = """{"near_end":"enabled","top_search":{"power_on":"feed"}}"""
        val sensor = json.decodeFromString(PrinterSensor.serializer(), sensorText)
        assertEquals(SimpleSelection.Enabled, sensor.nearEnd)
        assertEquals(TopSearchPowerOn.Feed, sensor.topSearch?.powerOn)
        // logo_keycode fills logoKeycode, and cut_type must decode as well.
        val label = json.decodeFromString(OneTouchLabel.serializer(), """{"number":0,"logo_keycode":"a1","cut_type":"none"}""")
        assertEquals("a1", label.logoKeycode)
        // The static key fills the staticSettings property.
        val network = json.decodeFromString(InterfaceNetwork.serializer(), """{"static":{"ip_address":"192.0.2.1"}}""")
        assertEquals("192.0.2.1", network.staticSettings?.ipAddress)
        // error_sound_playback_function fills the property named selection.
        val sound = json.decodeFromString(Sound.serializer(), """{"error_sound_playback_function":"enabled"}""")
        assertEquals(SimpleSelection.Enabled, sound.selection)
        // The four encodings are joined so that one search covers every renamed key.
        val encoded = json.encodeToString(PrinterSensor.serializer(), sensor) + json.encodeToString(OneTouchLabel.serializer(), label) +
            json.encodeToString(InterfaceNetwork.serializer(), network) + json.encodeToString(Sound.serializer(), sound)
        // Each key must appear in quotes and followed by a colon, so it matched as a key and not
        // as a value; the key itself is the failure message.
        listOf("near_end", "top_search", "power_on", "logo_keycode", "cut_type", "static", "error_sound_playback_function")
            .forEach { assertTrue(it, encoded.contains("\"$it\":")) }
    }
}
