/*
 * Shows a 16-bit mask as a list of on/off switch rows, one per bit from 0x8000 down to 0x0001,
 * under a heading row, and lets a NumberPicker choose which digit of the printer customizer's
 * bitOptions is being edited. Picking a digit stores that entry's digit in selectedValue, and
 * refreshBitRows then reads every bit for it through the parent fragment's BitMaskAccessor and
 * rebuilds each switch row. Toggling a switch writes that bit back through writeBits and refreshes
 * again. The parent fragment must implement BitMaskAccessor, or the casts throw. items and
 * extendItems are parallel lists that MswBitAdapter keeps aligned index by index.
 */
package app.adapter

import app.barcode.settings.BitMaskAccessor
import app.barcode.settings.HexDigitEntry
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.itemlist.UnsupportedAdapterCallException
import app.logo.PrinterPreferences
import app.printer.customize.BaseCustomizer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.Switch

import androidx.fragment.app.Fragment

import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel

class MswBitFragment : Fragment(), CompoundButton.OnCheckedChangeListener {
    /**
     * Digit of the currently picked bitSettings entry, passed as the first argument to readBits
     * and writeBits.
     */
    private var selectedValue = 0

    /**
     * items and extendItems are indexed by the same row position: items holds the text and layout,
     * and extendItems holds that row's switches.
     */
    private lateinit var items: MutableList<ListItem>
    private lateinit var extendItems: MutableList<SwitchRow>
    private lateinit var adapter: MswBitAdapter

    /**
     * Rows are added in this list's order, so a list position is also an index into bitInfos.
     * onCheckedChanged relies on this when it reads the switch tag.
     */
    private lateinit var bitInfos: MutableList<BitInfo>
    private lateinit var bitSettings : List<HexDigitEntry>
    private lateinit var pickerDisplayedValues: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        selectedValue = 0

        items = ArrayList()
        extendItems = ArrayList()
        adapter = MswBitAdapter(requireActivity(), items, extendItems)

        bitInfos = ArrayList()
        // A null listener marks the heading row, which becomes a separator with no switch.
        bitInfos.add(BitInfo(0x0000, R.string.MSWBit_BitTitle, null))

        bitInfos.add(BitInfo(0x8000, R.string.MSWBit_BitF, this))
        bitInfos.add(BitInfo(0x4000, R.string.MSWBit_BitE, this))
        bitInfos.add(BitInfo(0x2000, R.string.MSWBit_BitD, this))
        bitInfos.add(BitInfo(0x1000, R.string.MSWBit_BitC, this))
        bitInfos.add(BitInfo(0x0800, R.string.MSWBit_BitB, this))
        bitInfos.add(BitInfo(0x0400, R.string.MSWBit_BitA, this))
        bitInfos.add(BitInfo(0x0200, R.string.MSWBit_Bit9, this))
        bitInfos.add(BitInfo(0x0100, R.string.MSWBit_Bit8, this))
        bitInfos.add(BitInfo(0x0080, R.string.MSWBit_Bit7, this))
        bitInfos.add(BitInfo(0x0040, R.string.MSWBit_Bit6, this))
        bitInfos.add(BitInfo(0x0020, R.string.MSWBit_Bit5, this))
        bitInfos.add(BitInfo(0x0010, R.string.MSWBit_Bit4, this))
        bitInfos.add(BitInfo(0x0008, R.string.MSWBit_Bit3, this))
        bitInfos.add(BitInfo(0x0004, R.string.MSWBit_Bit2, this))
        bitInfos.add(BitInfo(0x0002, R.string.MSWBit_Bit1, this))
        bitInfos.add(BitInfo(0x0001, R.string.MSWBit_Bit0, this))

        val printerDetailModel: PrinterDetailModel = PrinterPreferences(requireContext()).getPrinterDetailModel()

        // Each bitOptions entry gives one picker label and the digit value that is selected with
        // it.
        bitSettings = BaseCustomizer.create(printerDetailModel, null, null, null).bitOptions

        for (bitInfo in bitInfos) {
            val title = getString(bitInfo.resourceId)

            if (bitInfo.listener == null) {
                addSeparatorRow(title)
            } else {
                // Bit rows start unchecked. In the shown code, their real states are only read
                // when refreshBitRows runs after a picker change or a switch toggle.
                addBitRow(title, false)
            }
        }

        // Picker index i shows the label of bitSettings[i], so a picker value indexes bitSettings
        // directly.
        pickerDisplayedValues = bitSettings.map { getString(it.resourceId) }.toTypedArray()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msw_bit, container, false)
    }

    override fun onResume() {
        super.onResume()

        if (view == null) return

        val picker = requireView().findViewById<View>(R.id.mswBitPicker) as NumberPicker

        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // NumberPicker rejects displayedValues shorter than maxValue - minValue + 1, so the range
        // is first reduced to one slot and widened only after the new labels are set.
        picker.minValue = 0
        picker.maxValue = 0
        picker.displayedValues = pickerDisplayedValues
        picker.maxValue = pickerDisplayedValues.size - 1
        picker.wrapSelectorWheel = false

        // 先頭と末尾を一度選択してから現在値を選択
        picker.value = 0
        picker.value = pickerDisplayedValues.size - 1

        // Selects the entry that matches selectedValue, or 0 if there is none.
        picker.value = findSelectedIndex()

        picker.setOnValueChangedListener { picker, oldVal, newVal ->
            onPickerValueChanged(picker, oldVal, newVal)
        }
    }

    override fun onPause() {
        super.onPause()

        view?.let {
            val picker = it.findViewById<View>(R.id.mswBitPicker) as NumberPicker
            // Labels are dropped while paused. onResume assigns them again, and it resets maxValue
            // first for that reason.
            picker.displayedValues = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = view.findViewById<ListView>(R.id.mswBitListView)

        listView?.adapter = adapter

        listView?.setOnItemClickListener { parent, view, position, id ->
            onListItemClick(parent, view, position, id)
        }
    }

    private fun addBitRow(title: String, isChecked: Boolean) {
        val imgInfoList = ArrayList<ItemListAdapter.ImgInfo>()
        val textInfoList = ArrayList<ItemListAdapter.TextInfo>()
        val switchInfoList = ArrayList<ItemListAdapter.SwitchInfo>()
        textInfoList.add(ItemListAdapter.TextInfo(title, R.id.mswBitName))
        // Each switch reports back to this fragment's onCheckedChanged.
        switchInfoList.add(ItemListAdapter.SwitchInfo(isChecked, R.id.mswBitSwitch, this))
        adapter.addItem(
            ListItem(R.layout.list_msw_bit_row, textInfoList, imgInfoList, true),
            SwitchRow(switchInfoList)
        )
    }

    /**
     * Separator rows get an empty switch list, so getView finds and configures no Switch for them.
     */
    private fun addSeparatorRow(title: String) {
        val imgInfoList = ArrayList<ItemListAdapter.ImgInfo>()
        val textInfoList = ArrayList<ItemListAdapter.TextInfo>()
        val switchInfoList = ArrayList<ItemListAdapter.SwitchInfo>()
        textInfoList.add(ItemListAdapter.TextInfo(title, R.id.separateTextView))
        adapter.addItem(
            ListItem(R.layout.list_separate_row, textInfoList, imgInfoList, false),
            SwitchRow(switchInfoList)
        )
    }

    /**
     * Replaces the row at index by removing the old pair and inserting the new one at the same
     * position, so both lists stay aligned. Removal matches the exact ListItem and SwitchRow
     * objects held at that index.
     */
    private fun updateBitRow(title: String, isChecked: Boolean, index: Int) {
        val imgInfoList = ArrayList<ItemListAdapter.ImgInfo>()
        val textInfoList = ArrayList<ItemListAdapter.TextInfo>()
        val switchInfoList = ArrayList<ItemListAdapter.SwitchInfo>()
        textInfoList.add(ItemListAdapter.TextInfo(title, R.id.mswBitName))
        switchInfoList.add(ItemListAdapter.SwitchInfo(isChecked, R.id.mswBitSwitch, this))
        adapter.removeItem(items[index], extendItems[index])
        adapter.insertItem(
            ListItem(R.layout.list_msw_bit_row, textInfoList, imgInfoList, true),
            SwitchRow(switchInfoList), index
        )
    }

    /**
     * Linear scan that returns the first entry whose digit equals selectedValue. It returns 0 when
     * nothing matches, for example the initial 0 if no entry has that digit.
     */
    private fun findSelectedIndex(): Int {
        bitSettings.forEachIndexed { index, entry ->
            if (entry.digit == selectedValue)
                return index
        }

        return 0
    }

    private fun onPickerValueChanged(picker: NumberPicker, oldValue: Int, newValue: Int) {
        // newValue is the picker index, which maps straight into bitSettings.
        selectedValue = bitSettings[newValue].digit
        refreshBitRows()
    }

    private fun onListItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    /**
     * Skips the heading and rebuilds each bit row from the accessor. Any nonzero readBits result
     * counts as on, for example a nonzero read of 0x0400 checks row 6.
     */
    fun refreshBitRows() {
        val accessor = parentFragment as BitMaskAccessor

        bitInfos.forEachIndexed { index, bitInfo ->
            if (bitInfo.listener != null) {
                val isChecked = (accessor.readBits(selectedValue, bitInfo.bit) != 0)
                val title = getString(bitInfo.resourceId)
                updateBitRow(title, isChecked, index)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // getView tags each switch with its row position. For example, the switch in row 2 maps to
        // bitInfos[2].bit, 0x4000.
        val index = buttonView.tag as Int
        // Checking a switch gives the mask 0x4000 for row 2. Unchecking it gives 0, so writeBits
        // clears that bit in selectedValue's setting.
        val mask = if (isChecked) bitInfos[index].bit else 0
        val accessor = parentFragment as BitMaskAccessor

        accessor.writeBits(selectedValue, bitInfos[index].bit, mask)
        refreshBitRows()
    }

    private class BitInfo(val bit: Int, val resourceId: Int, val listener: CompoundButton.OnCheckedChangeListener?)

    /**
     * Keeps extendItems in step with the base item list. The single-list add, insert and remove
     * are overridden to throw, so no path can change one list without the other.
     */
    private inner class MswBitAdapter(context: Context, items: MutableList<ListItem>,private val extendItems: MutableList<SwitchRow>) : ItemListAdapter(context, items) {
        fun addItem(listItem: ListItem, switchRow: SwitchRow) {
            extendItems.add(switchRow)
            super.add(listItem)
        }

        fun insertItem(listItem: ListItem, switchRow: SwitchRow, index: Int) {
            // The SwitchRow goes in before the ListItem, so the switch data for that position is
            // already there if insert makes the list redraw.
            extendItems.add(index, switchRow)
            super.insert(listItem, index)
        }

        fun removeItem(listItem: ListItem, switchRow: SwitchRow) {
            extendItems.remove(switchRow)
            super.remove(listItem)
        }

        override fun add(listItem: ListItem?) {
            throw UnsupportedAdapterCallException("add(ItemList object, MswItemList object2)を呼び出すこと")
        }

        override fun insert(listItem: ListItem?, index: Int) {
            throw UnsupportedAdapterCallException("ItemList object, MswItemList object2, int index)を呼び出すこと")
        }

        override fun remove(listItem: ListItem?) {
            throw UnsupportedAdapterCallException("remove(ItemList object, MswItemList object2)を呼び出すこと")
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The base adapter builds the row from its ListItem. This override then applies the
            // matching SwitchRow from extendItems.
            val view = super.getView(position, convertView, parent)

            val switchRow = extendItems[position]
            for (info in switchRow.switches) {
                val switch = view.findViewById<View>(info.resourceId) as Switch
                switch.tag = position
                // The listener is detached while isChecked is set, because a recycled view would
                // otherwise fire onCheckedChanged and call writeBits with the displayed state, not
                // a user choice.
                switch.setOnCheckedChangeListener(null)
                switch.isChecked = info.isChecked
                switch.setOnCheckedChangeListener(info.listener)
            }

            return view
        }
    }

    private class SwitchRow(val switches: MutableList<ItemListAdapter.SwitchInfo>)
}
