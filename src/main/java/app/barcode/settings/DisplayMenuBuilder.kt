/*
 * Builds the fixed menu of display settings once per instance, as an ordered list of groups. Each
 * group holds a title string resource and may hold a list of selectable sub-items. Every sub-item
 * pairs a label resource with a command byte array that DisplayCommand produces up front, so
 * choosing an entry later needs only the stored bytes. Groups without sub-items carry a null list
 * and only a title. The position of each group, and of each sub-item inside it, comes from the
 * order of the add calls, so callers that index into groups depend on that order.
 */
package app.barcode.settings

import android.content.res.Resources
import app.printer3.DisplayCommandSet
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.command.DisplayCommand

/**
 * The Resources instance is used only during construction, to build the image commands from
 * drawables.
 */
class DisplayMenuBuilder(private val resources: Resources) {
    /**
     * Filled completely by init and still public and mutable afterwards; as built here it holds
     * five groups: 0 Sample, 1 Sample Contents, 2 Check Function, 3 Backlight, 4 Contrast.
     */
    val groups: MutableList<DisplaySettingGroup> = mutableListOf()

    /**
     * Every command array is built here, including the four image commands read from drawables, so
     * an exception from DisplayCommand would be thrown by this constructor rather than when an
     * entry is selected.
     */
    init {
        // Group 1: Sample (No subitems)
        groups.add(DisplaySettingGroup(R.string.DisplaySample))

        // Group 2: Sample Contents (Subitems)
        // Order:
        // 0: Capital Letter
        // 1: Small Letter
        // 2: Symbol
        // 3: Japanese
        // 4: Simplified Chinese
        // 5: Traditional Chinese
        // 6: Hangul
        // 7: Graphic Image Black (image_1)
        // 8: Graphic Image White (image_2)
        // 9: Graphic All Black (black)
        // 10: Graphic All White (white)
        
        val sampleContentsItems = listOf(
            DisplaySubItem(
                R.string.DisplayCapitalLetter, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.CapitalLetter)
            ),
            DisplaySubItem(
                R.string.DisplaySmallLetter, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.SmallLetter)
            ),
            DisplaySubItem(
                R.string.DisplaySymbol, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.Symbol)
            ),
            DisplaySubItem(
                R.string.DisplayJapanese, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.Japanese)
            ),
            DisplaySubItem(
                R.string.DisplaySimplifiedChinese, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.SimplifiedChinese)
            ),
            DisplaySubItem(
                R.string.DisplayTraditionalChinese, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.TraditionalChinese)
            ),
            DisplaySubItem(
                R.string.DisplayHangul, 
                DisplayCommand.buildTextPatternCommand(DisplayCommand.TextPattern.Hangul)
            ),
            DisplaySubItem(
                R.string.DisplayGraphicImageBlack, 
                DisplayCommand.buildImageCommand(resources, R.drawable.display_image_1)
            ),
            DisplaySubItem(
                R.string.DisplayGraphicImageWhite, 
                DisplayCommand.buildImageCommand(resources, R.drawable.display_image_2)
            ),
            DisplaySubItem(
                R.string.DisplayGraphicAllBlack, 
                DisplayCommand.buildImageCommand(resources, R.drawable.display_image_black)
            ),
            DisplaySubItem(
                R.string.DisplayGraphicAllWhite, 
                DisplayCommand.buildImageCommand(resources, R.drawable.display_image_white)
            )
        ).toMutableList()
        
        // No defaultIndex is passed, so it stays 0 and Capital Letter is the preselected sample;
        // inserting or reordering items shifts that default and makes the index list above wrong.
        groups.add(DisplaySettingGroup(R.string.DisplaySampleContents, sampleContentsItems))

        // Group 3: Check Function (No subitems)
        groups.add(DisplaySettingGroup(R.string.DisplayCheckFunction))

        // Group 4: Backlight (Subitems)
        val backlightItems = arrayListOf(
            DisplaySubItem(
                R.string.DisplayBackLightTurnOn, 
                DisplayCommand.buildPowerCommand(true)
            ),
            DisplaySubItem(
                R.string.DisplayBackLightTurnOff, 
                DisplayCommand.buildPowerCommand(false)
            )
        )
        // The default index of 0 makes Turn On the preselected backlight entry, because it is
        // first in the list.
        groups.add(DisplaySettingGroup(R.string.DisplayBackLight, backlightItems))

        // Group 5: Contrast (Subitems)
        val contrastItems = arrayListOf(
            DisplaySubItem(
                R.string.DisplayContrastMinus3, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Minus3)
            ),
            DisplaySubItem(
                R.string.DisplayContrastMinus2, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Minus2)
            ),
            DisplaySubItem(
                R.string.DisplayContrastMinus1, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Minus1)
            ),
            DisplaySubItem(
                R.string.DisplayContrastDefault, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Default)
            ),
            DisplaySubItem(
                R.string.DisplayContrastPlus1, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Plus1)
            ),
            DisplaySubItem(
                R.string.DisplayContrastPlus2, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Plus2)
            ),
            DisplaySubItem(
                R.string.DisplayContrastPlus3, 
                DisplayCommand.buildModeCommand(DisplayCommandSet.ContrastLevel.Plus3)
            )
        )
        // The seven contrast entries run from Minus3 to Plus3, so index 3 is the middle one,
        // Default; adding or removing a level means moving this index as well.
        groups.add(DisplaySettingGroup(R.string.DisplayContrast, contrastItems, defaultIndex = 3)) // Default: index 3
    }
}
