/*
 * Shows a list of MSW setting items. Items without a value list become separator rows, and the
 * rest show their current value name, with a NumberPicker for the selected item. Current values
 * are read from, and new ones written to, the parent fragment, which must implement
 * BitMaskAccessor; findValueIndex maps the bits read back to an index in the item's value list.
 * setMswList fills the adapter and needs the view to exist, since it touches the binding.
 * selectedPosition is the shared cursor for the click listener, the picker and the row refresh,
 * and it survives recreation through the saved state.
 */
package app.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.barcode.settings.BitMaskAccessor
import app.barcode.settings.SettingItem
import app.binding.FragmentMswFunctionBinding
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

/**
 * MSWファンクション設定フラグメント
 */
class MswFunctionListFragment : Fragment() {

    private enum class ListStateKey : NameProvider {
        LIST_SELECTED_POSITION
    }

    private var _binding: FragmentMswFunctionBinding? = null
    /**
     * Throws if used before onCreateView or when no view exists; callers that can run without a
     * view check view first.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is built on this list, and replaceMswFunctionRow reads list[position] to find
     * the row to remove.
     */
    private lateinit var list: ArrayList<ListItem>
    private lateinit var adapter: ItemListAdapter

    /**
     * Indexed in parallel with the adapter rows, one row per item, so a position indexes both.
     */
    private var mswList: List<SettingItem>? = null
    private lateinit var pickerDisplayedValue: Array<String>

    private var selectedPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without saved state the selection starts at index 1, not 0.
        selectedPosition = savedInstanceState?.getInt(ListStateKey.LIST_SELECTED_POSITION.key) ?: 1

        // Retained across configuration changes, so mswList, list and adapter keep their contents
        // while the view is rebuilt.
        retainInstance = true

        list = ArrayList()
        adapter = ItemListAdapter(requireActivity(), list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMswFunctionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // onPause can run without a view, and binding would throw in that case.
        if (view == null) return

        binding.functionListView.clearFocus()
        binding.functionListView.clearChoices()
    }

    override fun onResume() {
        super.onResume()

        binding.functionListView.setItemChecked(selectedPosition, true)

        // Re-reads the selected item's bits, because the parent may have changed them while this
        // fragment was paused.
        mswList?.let {
            updatePicker(it[selectedPosition])
            updateValueRow(it[selectedPosition], selectedPosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ListStateKey.LIST_SELECTED_POSITION.key, selectedPosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        view?.let {
            (it.findViewById<View>(R.id.mswFunctionPicker) as NumberPicker).displayedValues = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mswList?.isNotEmpty() == true) {
            binding.functionPicker.visibility = View.VISIBLE
        } else {
            binding.functionPicker.visibility = View.GONE
        }

        val listView = view.findViewById<ListView>(R.id.FunctionListView)
        listView.adapter = adapter
        // Only the picker is refreshed on a tap; the row text changes when a value is written
        // through changeValue.
        listView.setOnItemClickListener { _, _, position, _ ->
            selectedPosition = position
            updatePicker(mswList!![selectedPosition])
        }
        listView.setSelection(selectedPosition)
    }

    /**
     * Replaces all rows. An empty list hides the picker and leaves the old rows in place.
     */
    fun setMswList(mswList: List<SettingItem>) {
        this.mswList = mswList
        if (mswList.isEmpty()) {
            binding.functionPicker.visibility = View.GONE
            return
        }
        binding.functionPicker.visibility = View.VISIBLE

        // Rows are first added with a blank value name, then refreshed with the value read from
        // the parent.
        adapter.clear()

        for (msw in this.mswList!!) {
            val functionName = msw.itemName
            if (msw.valueList == null) {
                addSeparatorRow(functionName)
            } else {
                val valueColor = ContextCompat.getColor(requireActivity(), R.color.textValid)
                addMswFunctionRow(functionName, valueColor)
            }
        }
        updatePicker(this.mswList!![selectedPosition])
        for ((i, msw) in this.mswList!!.withIndex()) {
            // Rows the adapter reports as disabled are not refreshed with a value.
            if (adapter.isEnabled(i)) {
                updateValueRow(msw, i)
            }
        }
    }

    private fun addMswFunctionRow(functionName: String, valueColor: Int) {
        adapter.add(
            ListItem(
                R.layout.list_msw_function_row,
                ArrayList<ItemListAdapter.TextInfo>().also {
                    it.add(
                        ItemListAdapter.TextInfo(
                            functionName,
                            R.id.mswFunctionName
                        )
                    )
                    it.add(
                        ItemListAdapter.TextInfo("", R.id.mswValueName, valueColor)
                    )
                },
                ArrayList<ItemListAdapter.ImgInfo>(),
                true
            )
        )
    }

    private fun addSeparatorRow(shiftName: String) {
        adapter.add(
            ListItem(
                R.layout.list_separate_row,
                ArrayList<ItemListAdapter.TextInfo>().also {
                    it.add(
                        ItemListAdapter.TextInfo(
                            shiftName,
                            R.id.separateTextView
                        )
                    )
                },
                ArrayList<ItemListAdapter.ImgInfo>(),
                false
            )
        )
    }

    /**
     * Removes and re-inserts the row at the same position instead of editing it in place; the new
     * row is built enabled.
     */
    private fun replaceMswFunctionRow(functionName: String, valueName: String, valueColor: Int, position: Int) {
        adapter.remove(list[position])

        adapter.insert(
            ListItem(
                R.layout.list_msw_function_row,
                ArrayList<ItemListAdapter.TextInfo>().also {
                    it.add(ItemListAdapter.TextInfo(functionName, R.id.mswFunctionName))
                    it.add(ItemListAdapter.TextInfo(valueName, R.id.mswValueName, valueColor))
                },
                ArrayList<ItemListAdapter.ImgInfo>(),
                true
            ),
            position
        )
    }

    /**
     * value is the picker index. Its first bitArray entry is written under the item's mask, then
     * the row is refreshed from what the parent reads back.
     */
    private fun changeValue(value: Int) {
        val msw = mswList!![selectedPosition]
        val mswIndex = msw.mswIndex
        val bitMask = msw.bitMask
        val w = msw.valueList!![value].bitArray[0]
        (parentFragment as BitMaskAccessor).writeBits(mswIndex, bitMask, w)
        updateValueRow(msw, selectedPosition)
    }

    /**
     * Returns the index of the first value whose bitArray contains the bits read, or -1. For
     * example, values [A: [0], B: [1, 3]] with 3 read return 1. idx and i always advance together.
     */
    private fun findValueIndex(item: SettingItem): Int {
        val mswFetcher = parentFragment as BitMaskAccessor
        val r = mswFetcher.readBits(item.mswIndex, item.bitMask)
        val valueList = item.valueList!!
        var found = false
        var idx = 0
        run {
            var i = 0
            val size = valueList.size
            while (i < size) {
                val value = valueList[i]
                for (b in value.bitArray) {
                    if (b == r) {
                        found = true
                        break
                    }
                }
                if (found) {
                    break
                }
                idx++
                i++
            }
        }
        if (!found) {
            idx = -1
        }
        return idx
    }

    private fun updateValueRow(item: SettingItem, position: Int) {
        val valueIndex = findValueIndex(item)
        // An unmatched read (-1) shows the unknown-value text in the invalid color.
        if (valueIndex >= 0 && valueIndex < item.valueList!!.size) {
            val valueName = item.valueList!![valueIndex].itemName
            val functionName = item.itemName
            val color = ContextCompat.getColor(requireActivity(), R.color.textValid)
            replaceMswFunctionRow(functionName, valueName, color, position)
        } else {
            val valueName = getString(R.string.MSWValueUnknown)
            val functionName = item.itemName
            val color = ContextCompat.getColor(requireActivity(), R.color.textInvalid)
            replaceMswFunctionRow(functionName, valueName, color, position)
        }
    }

    private fun updatePicker(item: SettingItem) {
        // With no match, the picker falls back to the first value.
        var valueIndex = findValueIndex(item)
        if (valueIndex < 0) {
            valueIndex = 0
        }
        pickerDisplayedValue = Array(item.valueList?.size ?: 0) { "" }
        item.valueList?.forEachIndexed { index, mswValueItem ->
            pickerDisplayedValue[index] = mswValueItem.itemName
        }

        // The displayed names are rebuilt even when there is no view, but the picker is only
        // touched when one exists.
        if (view == null) return

        val picker = requireView().findViewById<NumberPicker>(R.id.mswFunctionPicker)
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.minValue = 0
        // NumberPicker rejects displayed values shorter than its current range, so the range is
        // shrunk to one entry before a list that may be shorter is assigned.
        picker.maxValue = 0
        picker.displayedValues = pickerDisplayedValue
        picker.maxValue = pickerDisplayedValue.size - 1
        picker.wrapSelectorWheel = false
        picker.value = 0
        picker.value = pickerDisplayedValue.size - 1
        picker.value = valueIndex

        // Each later change made by the user writes that value's bits to the parent through
        // changeValue.
        picker.setOnValueChangedListener { _, _, newVal -> changeValue(newVal) }
    }
}
