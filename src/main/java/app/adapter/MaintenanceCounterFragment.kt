/*
 * Shows a printer's maintenance counters in a list, split into a permanent section and a user
 * section whose rows each have a clear button. onCreate builds a CounterAdapter and calls
 * fetchCounters, which builds CommunicationSettings from PrinterPreferences, asks
 * MaintenanceCounters to load, and rebuilds the list through populateList once loading completes;
 * the reload menu item repeats this. A clear button carries its Counter as a view tag, and tapping
 * it stores that Counter in selectedCounter and opens a yes/no dialog. onDialogResult receives the
 * answer, calls loadCounter for the stored counter, and refetches on success. Communication
 * failures open retry dialogs whose tags lead back into onDialogResult.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.Counter
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.CounterType
import com.starmicronics.starquicksetuputility.fragment.common.BaseListFragment
import com.starmicronics.starquicksetuputility.model.MaintenanceCounters
import com.starmicronics.starquicksetuputility.model.MaintenanceCounters.CounterListener
import app.connect.CommunicationSettings
import app.itemlist.ItemListAdapter
import app.itemlist.ItemListAdapter.ImgInfo
import app.itemlist.ItemListAdapter.TextInfo
import app.itemlist.ListItem
import app.itemlist.UnsupportedAdapterCallException
import app.logo.PrinterPreferences
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import java.text.NumberFormat
import java.util.ArrayList

class MaintenanceCounterFragment :
    BaseListFragment(),
    DialogResultListener {
    /**
     * Binds a view id inside a row layout to a click listener and the Counter that getView stores
     * as that view's tag.
     */
    private inner class ButtonSpec(
        val resourceID: Int,
        val listener: OnClickListener,
        val counter: Counter,
    )

    /**
     * One per adapter row; separator rows and permanent-counter rows get an empty list, so getView
     * binds nothing for them.
     */
    private inner class ButtonList(var buttonList: List<ButtonSpec>)

    /**
     * Keeps rowButtons in step with the adapter's items, so that index i of rowButtons describes
     * the buttons of item i; the overrides below exist to hold that pairing.
     */
    private inner class CounterAdapter(
        context: Context,
        items: List<ListItem>,
    ) : ItemListAdapter(context, items) {
        /**
         * Single-item remove, add and insert all throw, so rows can only enter through addRow and
         * leave through clear, and rowButtons never drifts out of step with the items.
         */
        override fun remove(item: ListItem) {
            throw UnsupportedAdapterCallException("remove(ItemList object, MaintenanceCounterItemList object2)を呼び出すこと")
        }

        override fun add(item: ListItem) {
            throw UnsupportedAdapterCallException("add(ItemList object, MaintenanceCounterItemList object2)を呼び出すこと")
        }

        override fun insert(
            item: ListItem,
            position: Int,
        ) {
            throw UnsupportedAdapterCallException("insert(ItemList object, MaintenanceCounterItemList object2, int location)[未実装]を呼び出すこと")
        }

        private val rowButtons = ArrayList<ButtonList>()

        /**
         * Empties both lists together; populateList depends on this before it rebuilds, or rows
         * and button specs would pile up across reloads.
         */
        override fun clear() {
            rowButtons.clear()
            super.clear()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            val view = super.getView(position, convertView, parent)
            // Indexes rowButtons by the same position as the item; if the two lists ever differed
            // in length this would throw IndexOutOfBoundsException.
            for (info in rowButtons[position].buttonList) {
                // The cast is nullable because a row layout may lack the id, for example a plain
                // row asked for the clear button; the ?. calls then skip binding.
                val button = view.findViewById<View>(info.resourceID) as Button?
                button?.setTag(info.counter)
                button?.setOnClickListener(info.listener)
            }
            return view
        }

        internal fun addRow(
            `object`: ListItem,
            object2: ButtonList,
        ) {
            // The button spec is appended before the item, so by the time the adapter can draw the
            // new position its rowButtons entry already exists.
            rowButtons.add(object2)
            super.add(`object`)
        }
    }

    /**
     * Assigned in onCreate before fetchCounters runs; addCounterRow and populateList use it
     * without a check, so they must not run earlier.
     */
    private lateinit var customAdapter: CounterAdapter

    /**
     * Holds the counter of the most recently tapped clear button, from the tap until
     * onDialogResult reads it; a later tap overwrites it.
     */
    private var selectedCounter: Counter? = null

    /**
     * Holds the loaded counter values and the cash drawer and peripheral support flags that
     * populateList reads after a load completes.
     */
    private val counterModel = MaintenanceCounters()
    /**
     * Divisor applied to each raw count before display; a counter missing from the map falls back
     * to 1 in formatCounterValue.
     */
    private val counterDivisors: Map<Counter?, Long> =
        mapOf(
            Counter.HeadEnergy to 8000L,
            Counter.LFMotorTravel to 32L,
            Counter.CutterDrive to 1L,
            Counter.CashDrawer to 1L,
            Counter.Peripheral1 to 1L,
            Counter.Peripheral2 to 1L,
        )

    private fun addCounterRow(
        titleText: String,
        unitText: String?,
        valueText: String?,
        counter: Counter?,
        hasClearButton: Boolean,
    ) {
        val imgInfoList = ArrayList<ImgInfo>()
        val textInfoList = ArrayList<TextInfo>()
        val buttonInfoList = ArrayList<ButtonSpec>()
        textInfoList.add(TextInfo(titleText, R.id.counterTypeText))
        // A null value or unit shows as empty text rather than failing.
        textInfoList.add(TextInfo(valueText.orEmpty(), R.id.counterValueText))
        textInfoList.add(TextInfo(unitText.orEmpty(), R.id.counterUnit))

        // One listener is built per row, but it reads the counter from the tapped view's tag
        // rather than capturing the counter parameter.
        val listener =
            OnClickListener buttonClickListener@{ v ->
                if (isDoubleClick) return@buttonClickListener
                if (v != null) {
                    // The tag is always a Counter, because getView sets it from the ButtonSpec of
                    // that row.
                    selectedCounter = v.getTag() as Counter
                    val fragment =
                        AlertDialogFragment.create2(
                            requireActivity(),
                            R.string.MaintenanceCounterDialogClearTag,
                        )
                    fragment.setMessage(getString(R.string.DialogClearMessage))
                    fragment.setPositiveLabel(getString(R.string.Common_Yes))
                    fragment.setNegativeLabel(getString(R.string.Common_No))
                    fragment.showDialog(childFragmentManager)
                }
            }

        // Rows with a clear button use a different layout that contains mcClearButton; plain rows
        // get no ButtonSpec.
        if (hasClearButton) {
            // Precondition: counter must be non-null whenever hasClearButton is true, or the
            // non-null assertion throws NullPointerException.
            buttonInfoList.add(ButtonSpec(R.id.mcClearButton, listener, counter!!))
            customAdapter.addRow(
                ListItem(R.layout.list_maintenance_clearbutton_row, textInfoList, imgInfoList, true),
                ButtonList(buttonInfoList),
            )
        } else {
            customAdapter.addRow(
                ListItem(R.layout.list_maintenance_row, textInfoList, imgInfoList, true),
                ButtonList(buttonInfoList),
            )
        }
    }

    /**
     * Adds a header row with no buttons; its empty ButtonList still keeps rowButtons aligned with
     * the items.
     */
    private fun addSeparatorRow(str: String) {
        val imgInfoList = ArrayList<ImgInfo>()
        val textInfoList = ArrayList<TextInfo>()
        val buttonInfoList = ArrayList<ButtonSpec>()
        textInfoList.add(TextInfo(str, R.id.separateTextView))

        customAdapter.addRow(
            ListItem(R.layout.list_separate_row, textInfoList, imgInfoList, false),
            ButtonList(buttonInfoList),
        )
    }

    private fun formatCounterValue(
        counterType: CounterType,
        counter: Counter,
    ): String {
        val count = counterModel.getCounter(counterType, counter)
        // Divides with integer arithmetic and then applies locale grouping, so the value is
        // truncated toward zero. Example: a HeadEnergy count of 24000 divided by 8000 shows 3, and
        // 7999 shows 0; a CutterDrive count of 1234567 divided by 1 shows 1,234,567 in an English
        // locale.
        return NumberFormat.getNumberInstance().format(count / (counterDivisors[counter] ?: 1L))
    }

    private fun fetchCounters() {
        val context = requireContext()
        val printerPreferences = PrinterPreferences(context)
        val communicationSettings =
            CommunicationSettings(
                printerPreferences.getPortName(),
                printerPreferences.getPrinterModel().printCapability.portSettings,
                10000,
                requireContext(),
            )

        // Both callbacks below call hideProgress, so the indicator is cleared on success and on
        // failure alike.
        showProgress()
        counterModel.loadCounterSupport(
            communicationSettings,
            printerPreferences.getPrinterDetailModel().maintenanceCounterCapability,
            object : CounterListener {
                override fun onFailure() {
                    // UI work in the callback goes through runWhenResumed rather than running
                    // directly where the callback fires.
                    runWhenResumed {
                        hideProgress()
                        val dialogFragment =
                            AlertDialogFragment.create2(
                                requireContext(),
                                R.string.MaintenanceCounterDialogCounterReadErrorTag,
                            )
                        dialogFragment.setMessage(getString(R.string.Common_CommunicateError))
                        dialogFragment.setPositiveLabel(getString(R.string.Common_Retry))
                        dialogFragment.setNegativeLabel(getString(R.string.Common_Cancel))
                        // The retry dialog cannot be dismissed, so the user must pick Retry or
                        // Cancel, and either answer reaches onDialogResult under the read-error
                        // tag.
                        dialogFragment.setCancelable(false)
                        dialogFragment.showDialog(childFragmentManager)
                    }
                }

                override fun onComplete() {
                    runWhenResumed {
                        hideProgress()
                        // The list is only rebuilt after a successful load, so on failure the rows
                        // from the previous load stay on screen.
                        populateList()
                    }
                }
            },
        )
    }

    private fun populateList() {
        // populateList runs again on every reload and after every clear, so the old rows are
        // removed first.
        customAdapter.clear()

        var str = getString(R.string.SeparatePermanentCounterItem)
        addSeparatorRow(str)

        val headEnergizingItem = getString(R.string.MaintenanceCounterHeadEnergizingItem)
        val headEnergizingItemUnit = getString(R.string.MaintenanceCounterHeadEnergizingItemUnit)
        addCounterRow(
            headEnergizingItem,
            headEnergizingItemUnit,
            formatCounterValue(
                CounterType.Permanent,
                Counter.HeadEnergy,
            ),
            Counter.HeadEnergy,
            false,
        )
        val lfMotorTravelingItem = getString(R.string.MaintenanceCounterLFMotorTravelingItem)
        val lfMotorTravelingItemUnit = getString(R.string.MaintenanceCounterLFMotorTravelingItemUnit)
        addCounterRow(
            lfMotorTravelingItem,
            lfMotorTravelingItemUnit,
            formatCounterValue(
                CounterType.Permanent,
                Counter.LFMotorTravel,
            ),
            Counter.LFMotorTravel,
            false,
        )
        val cutterDriveItem = getString(R.string.MaintenanceCounterCutterDriveItem)
        val cutterDriveItemUnit = getString(R.string.MaintenanceCounterCutterDriveItemUnit)
        addCounterRow(
            cutterDriveItem,
            cutterDriveItemUnit,
            formatCounterValue(
                CounterType.Permanent,
                Counter.CutterDrive,
            ),
            Counter.CutterDrive,
            false,
        )
        // The support flags come from the latest load; rows for an unsupported cash drawer or
        // peripheral pair are left out of both sections.
        if (counterModel.isCashDrawerSupported()) {
            val cashDrawerItem = getString(R.string.MaintenanceCounterCashDrawerItem)
            val cashDrawerItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                cashDrawerItem,
                cashDrawerItemUnit,
                formatCounterValue(
                    CounterType.Permanent,
                    Counter.CashDrawer,
                ),
                Counter.CashDrawer,
                false,
            )
        }
        if (counterModel.isPeripheralSupported()) {
            val peripheral1Item = getString(R.string.MaintenanceCounterPeripheral1Item)
            val peripheral1ItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                peripheral1Item,
                peripheral1ItemUnit,
                formatCounterValue(
                    CounterType.Permanent,
                    Counter.Peripheral1,
                ),
                Counter.Peripheral1,
                false,
            )
            val peripheral2Item = getString(R.string.MaintenanceCounterPeripheral2Item)
            val peripheral2ItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                peripheral2Item,
                peripheral2ItemUnit,
                formatCounterValue(
                    CounterType.Permanent,
                    Counter.Peripheral2,
                ),
                Counter.Peripheral2,
                false,
            )
        }

        // The user section repeats the same counters in the same order as the permanent section;
        // every row here passes true, so each gets a clear button.
        str = getString(R.string.SeparateUserCounterItem)
        addSeparatorRow(str)
        addCounterRow(
            headEnergizingItem,
            headEnergizingItemUnit,
            formatCounterValue(
                CounterType.User,
                Counter.HeadEnergy,
            ),
            Counter.HeadEnergy,
            true,
        )
        addCounterRow(
            lfMotorTravelingItem,
            lfMotorTravelingItemUnit,
            formatCounterValue(
                CounterType.User,
                Counter.LFMotorTravel,
            ),
            Counter.LFMotorTravel,
            true,
        )
        addCounterRow(
            cutterDriveItem,
            cutterDriveItemUnit,
            formatCounterValue(
                CounterType.User,
                Counter.CutterDrive,
            ),
            Counter.CutterDrive,
            true,
        )
        if (counterModel.isCashDrawerSupported()) {
            // These labels are fetched again because the earlier values were scoped inside the
            // permanent-section if blocks.
            val cashDrawerItem = getString(R.string.MaintenanceCounterCashDrawerItem)
            val cashDrawerItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                cashDrawerItem,
                cashDrawerItemUnit,
                formatCounterValue(
                    CounterType.User,
                    Counter.CashDrawer,
                ),
                Counter.CashDrawer,
                true,
            )
        }
        if (counterModel.isPeripheralSupported()) {
            val peripheral1Item = getString(R.string.MaintenanceCounterPeripheral1Item)
            val peripheral1ItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                peripheral1Item,
                peripheral1ItemUnit,
                formatCounterValue(
                    CounterType.User,
                    Counter.Peripheral1,
                ),
                Counter.Peripheral1,
                true,
            )
            val peripheral2Item = getString(R.string.MaintenanceCounterPeripheral2Item)
            val peripheral2ItemUnit = getString(R.string.MaintenanceCounterPeripheralDriveItemUnit)
            addCounterRow(
                peripheral2Item,
                peripheral2ItemUnit,
                formatCounterValue(
                    CounterType.User,
                    Counter.Peripheral2,
                ),
                Counter.Peripheral2,
                true,
            )
        }
    }

    // フラグメント生成時のライフサイクルメソッド
    override fun onCreate(savedInstanceState: Bundle?) {
        // The comment above notes that rotation does not destroy the fragment, so counterModel,
        // customAdapter and selectedCounter outlive the rotation and this load runs once per
        // fragment instance.
        super.onCreate(savedInstanceState)

        // オプションメニューのみ使用フラグセット
        setHasOptionsMenu(true)

        // 画面回転時にonDestroyイベントを発生させない
        retainInstance = true

        // リスト表示のセットアップ
        customAdapter = CounterAdapter(requireContext(), list)
        // The adapter is attached before fetchCounters, so the rows that populateList adds later
        // have a list to appear in.
        listAdapter = customAdapter

        fetchCounters()
    }

    // オプションメニューのセットアップ
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // アクションバーにあるメニュー全部を見て
        // ->再読み込みアイコンだったら
        // ->->表示にする
        val count = menu.size()
        // Nothing is inflated here; the loop only makes the reload item visible if it is already
        // in the menu.
        for (i in 0 until count) {
            val menuItem = menu.getItem(i)
            if (menuItem.itemId == R.id.reloadIcon) {
                menuItem.isVisible = true
            }
        }
    }

    // オプションメニュー選択時のビヘイビアを実装
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.getItemId()) {
            // もう一度読み込み
            R.id.reloadIcon -> {
                // Loads the counters again and rebuilds the list through the same path used at
                // startup.
                fetchCounters()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    override fun onDialogResult(
        resultTag: Int,
        intent: Intent,
    ) {
        when (resultTag) {
            // The first clear dialog and the clear-failure retry dialog share this branch, so
            // Retry repeats the request with the same selectedCounter.
            R.string.MaintenanceCounterDialogClearTag, R.string.MaintenanceCounterDialogClearFailureTag -> {
                // Only a positive answer carries this extra; a negative answer on either clear
                // dialog skips the whole branch and does nothing.
                if (intent.hasExtra("bundle_label_positive")) {
                    val counter = selectedCounter
                    if (counter != null) {
                        val context = requireContext()
                        val printerPreferences = PrinterPreferences(context)
                        val communicationSettings =
                            CommunicationSettings(
                                printerPreferences.getPortName(),
                                printerPreferences.getPrinterModel().printCapability.portSettings,
                                10000,
                                requireContext(),
                            )
                        showProgress()
                        counterModel.loadCounter(
                            communicationSettings,
                            counter,
                            object : CounterListener {
                                override fun onFailure() {
                                    runWhenResumed {
                                        hideProgress()
                                        val dialogFragment =
                                            AlertDialogFragment.create2(
                                                requireContext(),
                                                R.string.MaintenanceCounterDialogClearFailureTag,
                                            )
                                        dialogFragment.setMessage(getString(R.string.Common_CommunicateError))
                                        dialogFragment.setPositiveLabel(getString(R.string.Common_Retry))
                                        dialogFragment.setNegativeLabel(getString(R.string.Common_Cancel))
                                        dialogFragment.setCancelable(false)
                                        dialogFragment.showDialog(childFragmentManager)
                                    }
                                }

                                override fun onComplete() {
                                    runWhenResumed {
                                        Toast
                                            .makeText(
                                                this@MaintenanceCounterFragment.context,
                                                getString(R.string.Common_Success),
                                                Toast.LENGTH_LONG,
                                            ).show()
                                        // After the success toast, fetchCounters reloads every
                                        // counter, so the list shows the values read after the
                                        // request.
                                        fetchCounters()
                                    }
                                }
                            },
                        )
                    }
                    // The Clear operation is logged only for the first confirmation, not for
                    // retries, and it is logged once the request has started, before any outcome
                    // is known; it is also logged when selectedCounter is null and no request is
                    // made.
                    if (resultTag == R.string.MaintenanceCounterDialogClearTag) {
                        logOperation(LoggerOperation.Clear)
                        return
                    }
                    return
                }
            }

            R.string.MaintenanceCounterDialogCounterReadErrorTag -> {
                if (intent.hasExtra("bundle_label_positive")) {
                    // Retry repeats the whole read, including the progress indicator and a
                    // possible further failure dialog.
                    fetchCounters()
                    return
                }
                // Reached when the user cancels the read-error dialog.
                sendAction("PrinterCommunicateError")
            }
        }
    }
}
