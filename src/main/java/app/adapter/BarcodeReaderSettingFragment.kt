/*
 * Shows a parent fragment's barcode reader settings as a list of separator, switch and text rows,
 * with a NumberPicker that edits whichever row is selected. Each setting in bcrList yields exactly
 * one row, so a list position doubles as a bcrList index in the click, switch and picker handlers.
 * Values are read from the parent through getItemAt and written back through updateItem, where the
 * written value is a position in the setting's options. After an edit, only the affected row is
 * rebuilt by updateSettingRow, and the picker is resynced by updatePicker.
 */
package app.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.NumberPicker
import app.barcode.settings.BarcodeReaderSettingValue
import app.barcode.settings.BcrSetting
import app.barcode.settings.SwitchSettingList
import app.binding.BcrSettingDetailBinding
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment

class BarcodeReaderSettingFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding relies on it being non-null in
     * between.
     */
    private var binding: BcrSettingDetailBinding? = null

    /**
     * Read from the fragment arguments in onCreate; it chooses the parent's items over its
     * subItems and decides the root view tag.
     */
    private var isExtendedList = false
    /**
     * Row data handed to the adapter at construction; the replace methods read entries here by row
     * index, so it must stay aligned with extendList and bcrList.
     */
    lateinit var list: List<ListItem>
    lateinit var extendList: MutableList<SwitchSettingList>
    lateinit var adapter: SwitchListAdapter
    private lateinit var bcrList: List<BcrSetting>
    /**
     * Row in bcrList and in the list view whose setting the picker edits; onCreate starts it at 1,
     * so the second row is selected first.
     */
    private var selectedIndex = 0
    /**
     * Reused buffer of option labels, compared with the picker's current labels to decide whether
     * the picker must be rebuilt.
     */
    private val displayedValues: ArrayList<String> = arrayListOf()

    private fun populateRows(list: List<BcrSetting>) {
        // Clearing first keeps exactly one row per setting when refreshList rebuilds the rows.
        adapter.clear()
        (parentFragment as? BarcodeReaderSettingValue)?.let { settingsSource ->
            list.forEach { j ->
                val item = settingsSource.getItemAt(j.index)
                // A null current value marks a heading, shown as a separator row with only the
                // setting name.
                if (item == null) {
                    getString(j.textResourceId).let {
                        addSeparatorRow(it)
                    }
                } else if (j.isSwitch) {
                    // enabled is true only when the current value's command equals the first
                    // option's command; null options or commands leave it false, so the switch
                    // then shows checked.
                    val enabled = j.options?.get(0)?.let { it.command?.compareTo(item.command) == 0 }
                            ?: false
                    (!enabled).let {
                        getString(j.textResourceId).let { name ->
                            addSwitchRow(name, it)
                        }
                    }
                } else {
                    // The value text comes from the parent's current item, not from the setting's
                    // options list.
                    getString(item.textResourceID).let { value ->
                        getString(j.textResourceId).let { name ->
                            addTextRow(name, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the single row at index from the parent's current value; index is expected to equal
     * the setting's position in bcrList.
     */
    private fun updateSettingRow(j: BcrSetting, index: Int) {
        (indexOfValue(j)).let {
            // Settings without options leave the row untouched; a switch counts as checked only
            // when the current value is the option at position 1, matching the 1 written by
            // onCheckedChanged.
            j.options?.let { _ ->
                if (j.isSwitch) {
                    (it == 1).let { checked ->
                        getString(j.textResourceId).let { name ->
                            replaceSwitchRow(name, checked, index)
                        }
                    }
                } else {
                    // getOrNull skips the update when the current value is not found among the
                    // options (index -1).
                    j.options?.getOrNull(it)?.let { support ->
                        support.textResourceID.let { resourceId ->
                            getString(resourceId).let { value ->
                                getString(j.textResourceId).let { name ->
                                    replaceTextRow(name, value, index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the setting's option labels into the picker and points it at the current value;
     * nothing happens when the setting has no options or the view is gone.
     */
    private fun updatePicker(j: BcrSetting) {
        (indexOfValue(j)).let { index ->
            j.options?.let { options ->
                displayedValues.clear()
                options.forEach {
                    displayedValues.add(getString(it.textResourceID))
                }
                view?.let {
                    (it.findViewById<View>(R.id.bcrSettingPicker) as NumberPicker).let { np ->
                        val bValueDiff: Boolean = if (np.displayedValues == null) {
                            // A picker with no labels, as left by onPause, is always rebuilt.
                            true
                        } else if (displayedValues.size != np.displayedValues.size) {
                            true
                        } else {
                            // Same size: rebuild only if some label differs, for example the
                            // labels On, Off versus On, Auto.
                            var diffFound = false
                            for (i in 0 until np.displayedValues.size) {
                                if (displayedValues[i].compareTo(np.displayedValues[i]) != 0) {
                                    diffFound = true
                                    break
                                }
                            }
                            diffFound
                        }

                        // A value missing from the options (-1) shows the first option instead.
                        val j = if (index < 0) 0 else index
                        if (bValueDiff) {
                            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
                            // maxValue is dropped to 0 before the new labels go in, so the range
                            // never exceeds a shorter label array, and is then widened to the new
                            // label count.
                            np.minValue = 0
                            np.maxValue = 0
                            np.displayedValues = displayedValues.toTypedArray()
                            np.maxValue = displayedValues.size - 1
                            np.wrapSelectorWheel = false
                            np.value = 0
                            np.value = displayedValues.size - 1
                            np.value = j
                            // Installed only on rebuild; it writes newVal, an option position, for
                            // whatever setting selectedIndex points to when the wheel moves, then
                            // refreshes that row.
                            np.setOnValueChangedListener { _, _, newVal ->
                                (parentFragment as BarcodeReaderSettingValue).updateItem(bcrList[selectedIndex].index, newVal)
                                updateSettingRow(bcrList[selectedIndex], selectedIndex)
                            }
                        } else {
                            // Same labels: only the selection moves.
                            np.displayedValues = displayedValues.toTypedArray()
                            np.value = j
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a row with name and value texts, paired with an empty switch detail as every row gets
     * one.
     */
    private fun addTextRow(name: String, value: String) {
        val img = arrayListOf<ItemListAdapter.ImgInfo>()
        val text = arrayListOf<ItemListAdapter.TextInfo>()
        val switch = arrayListOf<ItemListAdapter.SwitchInfo>()

        text.add(ItemListAdapter.TextInfo(name, R.id.bcrSettingName))
        text.add(ItemListAdapter.TextInfo(value, R.id.bcrSettingValue))

        val listItem = ListItem(R.layout.list_bcr_setting_row, text, img, true)
        val extListItem = SwitchSettingList(switch)
        adapter.addWithDetail(listItem, extListItem)
    }

    /**
     * This fragment is the switch's listener, so toggles on this row arrive in onCheckedChanged.
     */
    private fun addSwitchRow(name: String, checked: Boolean) {
        val img = arrayListOf<ItemListAdapter.ImgInfo>()
        val text = arrayListOf<ItemListAdapter.TextInfo>()
        val switch = arrayListOf<ItemListAdapter.SwitchInfo>()

        text.add(ItemListAdapter.TextInfo(name, R.id.bcrSettingName))
        switch.add(ItemListAdapter.SwitchInfo(checked, R.id.bcrSettingSwitch, this))

        val listItem = ListItem(R.layout.list_bcr_setting_row_switch, text, img, true)
        val extListItem = SwitchSettingList(switch)
        adapter.addWithDetail(listItem, extListItem)
    }

    /**
     * Separator row; it passes false where the setting rows pass true.
     */
    private fun addSeparatorRow(name: String) {
        val img = arrayListOf<ItemListAdapter.ImgInfo>()
        val text = arrayListOf<ItemListAdapter.TextInfo>()
        val switch = arrayListOf<ItemListAdapter.SwitchInfo>()

        text.add(ItemListAdapter.TextInfo(name, R.id.separateTextView))

        val listItem = ListItem(R.layout.list_separate_row, text, img, false)
        val extListItem = SwitchSettingList(switch)
        adapter.addWithDetail(listItem, extListItem)
    }

    /**
     * Replaces the row in place: removes the current entries at index from list and extendList,
     * then inserts the new pair at the same index so other rows keep their positions.
     */
    private fun replaceTextRow(name: String, value: String, index: Int) {
        val img = arrayListOf<ItemListAdapter.ImgInfo>()
        val text = arrayListOf<ItemListAdapter.TextInfo>()
        val switch = arrayListOf<ItemListAdapter.SwitchInfo>()

        text.add(ItemListAdapter.TextInfo(name, R.id.bcrSettingName))
        text.add(ItemListAdapter.TextInfo(value, R.id.bcrSettingValue))

        adapter.removeWithDetail(list[index], extendList[index])
        val listItem = ListItem(R.layout.list_bcr_setting_row, text, img, true)
        val extListItem = SwitchSettingList(switch)
        adapter.insertWithDetail(listItem, extListItem, index)
    }

    private fun replaceSwitchRow(name: String, checked: Boolean, index: Int) {
        val img = arrayListOf<ItemListAdapter.ImgInfo>()
        val text = arrayListOf<ItemListAdapter.TextInfo>()
        val switch = arrayListOf<ItemListAdapter.SwitchInfo>()

        text.add(ItemListAdapter.TextInfo(name, R.id.bcrSettingName))
        switch.add(ItemListAdapter.SwitchInfo(checked, R.id.bcrSettingSwitch, this))

        adapter.removeWithDetail(list[index], extendList[index])
        val listItem = ListItem(R.layout.list_bcr_setting_row_switch, text, img, true)
        val extListItem = SwitchSettingList(switch)
        adapter.insertWithDetail(listItem, extListItem, index)
    }

    /**
     * Returns the position of the parent's current value in the setting's options, -1 when absent
     * and 0 when the setting has no options.
     */
    private fun indexOfValue(item: BcrSetting): Int {
        val j = (parentFragment as BarcodeReaderSettingValue).getItemAt(item.index)
        return item.options?.let {
            it.indexOf(j)
        }?: 0
    }

    /**
     * Throws if called outside the window between onCreateView and onDestroyView.
     */
    private fun getBinding(): BcrSettingDetailBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        list = ArrayList()
        extendList = ArrayList()
        // The adapter is built before the rows are populated, because populateRows adds through
        // it.
        adapter = SwitchListAdapter(requireActivity(), list, extendList)

        // bcrList is assigned only when the parent implements BarcodeReaderSettingValue; later
        // lifecycle methods read it without a check.
        parentFragment?.let {
            if (it is BarcodeReaderSettingValue) {
                arguments?.let { b ->
                    isExtendedList = b.getBoolean(BarcodeReaderSettingValue.tags.key(), false)
                }

                bcrList = if (isExtendedList) {
                    it.items
                } else {
                    it.subItems
                }

                populateRows(bcrList)
            }
        }

        // Set after populating, so the first resume highlights and edits row 1.
        selectedIndex = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BcrSettingDetailBinding.inflate(inflater, container, false)

        // tag: normalTag or extendedTag
        getBinding().root.tag = if (isExtendedList) BarcodeReaderSettingValue.tags.extendedTag() else BarcodeReaderSettingValue.tags.normalTag()

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Public entry to rebuild all rows and resync the picker after the parent's values change;
     * selectedIndex is kept as it is.
     */
    fun refreshList() {
        populateRows(bcrList)
        updatePicker(bcrList[selectedIndex])
    }

    override fun onResume() {
        super.onResume()

        view?.let {
            getBinding().run {
                // Restores the highlight, the row and the picker for the kept selection whenever
                // the fragment resumes.
                bcrSettingListView.setItemChecked(selectedIndex, true)
                updateSettingRow(bcrList[selectedIndex], selectedIndex)
                updatePicker(bcrList[selectedIndex])
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing the labels makes the next updatePicker take the full rebuild path.
        view?.let {
            (it.findViewById<View>(R.id.bcrSettingPicker) as NumberPicker).setDisplayedValues(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ListView>(R.id.bcrSettingListView)?.let { list ->
            list.adapter = adapter
            // position equals the bcrList index because each setting yields exactly one row.
            list.setOnItemClickListener { _, _, position, _ ->
                selectedIndex = position
                updateSettingRow(bcrList[selectedIndex], selectedIndex)
                updatePicker(bcrList[selectedIndex])
            }
        }
    }

    /**
     * The switch's tag is read as its row position; the handler writes 1 for checked and 0 for
     * unchecked to the parent, then selects that row.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (buttonView.tag as Int).let { pos ->
            (bcrList[pos]).let {
                (parentFragment as BarcodeReaderSettingValue).updateItem(it.index, if (isChecked) 1 else 0)
                selectedIndex = pos

                view?.let { view ->
                    (view.findViewById<View>(R.id.bcrSettingListView) as ListView).let { listView ->
                        listView.setItemChecked(selectedIndex, true)
                        updateSettingRow(bcrList[selectedIndex], selectedIndex)
                        updatePicker(bcrList[selectedIndex])
                    }
                }
            }
        }
    }
}
