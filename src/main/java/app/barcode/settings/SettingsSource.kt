/*
 * Declares main and sub setting lists, indexed item lookup and update, and shared fragment tag and
 * key strings.
 */
package app.barcode.settings

interface SettingsSource {
    val items: List<BcrSetting>
    val subItems: List<BcrSetting>
    
    fun getItemAt(index: Int): BarcodeReaderValueItem?
    fun updateItem(position: Int, newValue: Int)
    
    companion object BcrTags {
        val detailTag = "Tag_BCR_Detail"
        val detailModeKey = "BCR_Detail_Mode"
        val standardTag = "Tag_BCR_Standard"
    }
}
