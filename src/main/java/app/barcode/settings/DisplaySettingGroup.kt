package app.barcode.settings

/**
 * defaultIndex is not checked here. It must lie within subItemList when that list is present.
 */
class DisplaySettingGroup(        // Class for display settings
    val title: Int,          // string resource ID for the title
    val subItemList: List<DisplaySubItem>? = null,  // list of subitems (null = no subitems)
    val defaultIndex: Int = 0  // default selected index
)
