/*
 * Holds one row of the barcode reader settings table: either a group header with just a label,
 * standard flag and index, or a selectable setting with options, a default option position, a
 * switch flag and a MemoryInfo.
 */
package app.barcode.settings

class BcrSetting {

	val textResourceId: Int

	val options: List<BarcodeReaderValueItem>?

	val defaultIndex: Int

	val isStandard: Boolean

	val isSwitch: Boolean

	val memoryInfo: MemoryInfo?

	val index: Int

	constructor(textResourceId: Int, options: List<BarcodeReaderValueItem>, defaultIndex: Int, isSwitch: Boolean, isStandard: Boolean, memoryInfo: MemoryInfo, index: Int) {
		this.textResourceId = textResourceId
		this.isSwitch = isSwitch
		this.isStandard = isStandard
		this.options = options
		this.defaultIndex = defaultIndex
		this.memoryInfo = memoryInfo
		this.index = index
	}

	// Group header entry without selectable options
	constructor(textResourceId: Int, isStandard: Boolean, index: Int) {
		this.textResourceId = textResourceId
		this.isStandard = isStandard
		this.index = index
		// Header rows get null options and memoryInfo, so code walking the table must check both
		// before use.
		this.isSwitch = false
		this.options = null
		this.defaultIndex = 0
		this.memoryInfo = null
	}
}
