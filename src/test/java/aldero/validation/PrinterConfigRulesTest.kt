/*
 * Checks PrinterConfigRules for the MCP31CI model with both versions at "1.0". One test covers the
 * validator for the black mark stop position adjustment and the fallback validator for keys
 * without a rule. The other builds lists of selected items and compares the warning string ids the
 * rules return for media, cut and margin combinations.
 */
package aldero.validation

import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationOption
import app.aldero.items.StarConfigurationSelectableItem
import app.barcode.settings.Version
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlCutType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlTopMargin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The configuration screen's stop position check and its combination warnings. */
class PrinterConfigRulesTest {

    /**
     * Held as the PrinterConfigProvider interface, so the tests call only the methods that
     * interface offers.
     */
    private val rules: PrinterConfigProvider = PrinterConfigRules(PrinterDetailModel.MCP31CI, Version("1.0"), Version("1.0"))

    /**
     * The option list holds just the chosen setting, so each item has a single possible selection.
     */
    private fun item(key: StarConfigurationKey, setting: StarConfigurationOption): StarConfigurationItem =
        StarConfigurationSelectableItem(key, true, key.displayName, null, null, setting, listOf(setting))

    @Test
    fun stopPositionTakesHalfStepsWithinItsRanges() {
        val validator = rules.getValidator(StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust)
        // The accepted cases include both ends, 300.0 and -10.0; 300.5 and -10.5 lie one half step
        // outside and are refused below.
        listOf("12.5", "0.0", "300.0", "-0.5", "-10.0", "-2.5").forEach { assertTrue(it, validator(it)) }
        // 12.3 and -0.3 miss the 0.5 step and 12.55 has a second decimal; empty, non-numeric and
        // "NaN" text must return false rather than throw.
        listOf("12.3", "12.55", "300.5", "-10.5", "-0.3", "", "abc", "NaN").forEach { assertFalse(it, validator(it)) }
        // A key with no stop-position rule, here a static IP address, gets a validator that
        // accepts any text.
        assertTrue(rules.getValidator(StarConfigurationKey.InterfaceNetworkStaticIpAddress)("any text"))
    }

    @Test
    fun warningsFollowMediaCutAndMarginCombinations() {
        val linerless = listOf(
            item(StarConfigurationKey.PrinterControlMediaType, PrinterControlMediaType.LinerlessLabel),
            item(StarConfigurationKey.PrinterControlCutType, PrinterControlCutType.FullCut)
        )
        // Linerless label media combined with a full cut gives exactly this one warning.
        assertEquals(listOf(R.string.AldeRoWarning_LinerlessFullCut), rules.getWarnings(linerless))

        // Receipt media, paper taken control disabled, a 3 mm top margin and a partial cut are the
        // four settings of this combination.
        val receipt = listOf(
            item(StarConfigurationKey.PrinterControlMediaType, PrinterControlMediaType.Receipt),
            item(StarConfigurationKey.PrinterSensorPaperTakenControl, SimpleSelection.Disabled),
            item(StarConfigurationKey.PrinterControlTopMargin, PrinterControlTopMargin.Mm3),
            item(StarConfigurationKey.PrinterControlCutType, PrinterControlCutType.PartialCut)
        )
        assertEquals(listOf(R.string.AldeRoWarning_ReceiptNoPaperTakenPartialCutTopMargin3Mm), rules.toSelectedIndices(receipt))
        // Dropping the last item, the partial cut, leaves no warning, so the warning needs all
        // four settings together.
        assertEquals(emptyList<Int>(), rules.getWarnings(receipt.dropLast(1)))
    }
}
