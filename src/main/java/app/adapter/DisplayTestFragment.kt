/*
 * Lets the user pick one value for each group of display settings and sends that value's data to
 * the connected device. onCreate loads the groups, stores each group's default index in
 * selectedValues, builds the connection settings and registers a status listener; onResume
 * connects and onPause disconnects. The list rows, selectedValues and displayInfo.groups share the
 * same index, so position i always means group i. Tapping a row loads its values into the picker;
 * a change updates the row at once but sends data only after 500 ms with no further change.
 * showErrorDialog survives recreation, so a pending connect error dialog is not shown twice.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import app.barcode.settings.DisplayMenuBuilder
import app.binding.DisplayTestBinding
import app.connect.CommunicationSettings
import app.itemlist.ItemListAdapter
import app.itemlist.ItemListAdapter.ImgInfo
import app.itemlist.ItemListAdapter.TextInfo
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import app.printer.connection.ConnectionManager
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import dialog.AlertDialogFragment

class DisplayTestFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

	private val presenter: ConnectionManager = ConnectionManager()
	private var binding: DisplayTestBinding? = null

	/**
	 * Throws IllegalStateException while binding is null, that is before onCreateView or after
	 * onDestroy.
	 */
	private val getBinding get() = checkNotNull(binding)

	private enum class ArgumentKey : NameProvider {
		IsShowErrorDialog
	}

	/**
	 * Only the status listener's onConnected sets this to true; refreshValueDisplay sends data
	 * only while it is true.
	 */
	private var connected = false
	/**
	 * Stays true while the connect error dialog is open, so connectPrinter does nothing; onResume
	 * therefore cannot start a second attempt or open a second dialog.
	 */
	private var showErrorDialog = false

	private lateinit var displayInfo: DisplayMenuBuilder
	private lateinit var rows: MutableList<ListItem>
	private lateinit var adapter: ArrayAdapter<ListItem>
	private lateinit var printerInfo: CommunicationSettings
	/**
	 * Holds one index per group, in group order, pointing into that group's subItemList; separator
	 * groups still get an entry so the indices line up with the rows.
	 */
	private lateinit var selectedValues: ArrayList<Int>

	// 選択している値
	private var selectedIndex = 0

	// 最後に選択された時間
	private var lastChangeTime: Long = 0

	private fun addSeparatorRow(text: String) {
		val imageInfos = ArrayList<ImgInfo>()
		val textInfos = ArrayList<TextInfo>()

		textInfos.add(TextInfo(text, R.id.separateTextView))
		adapter.add(ListItem(R.layout.list_separate_row, textInfos, imageInfos, false))
	}

	/**
	 * [index] 個目に [name] ([value]) という項目行に置き換える。
	 */
	private fun replaceFunctionRow(name: String, value: String, index: Int) {

		val imageInfos = ArrayList<ImgInfo>()
		val textInfos = ArrayList<TextInfo>()
		textInfos.add(TextInfo(name, R.id.functionName))
		textInfos.add(TextInfo(value, R.id.valueName))

		// The row is removed and then inserted at the same position, so the list order and group
		// indices stay aligned; rows is the list handed to the adapter in onCreate.
		adapter.remove(rows[index])
		adapter.insert(ListItem(R.layout.list_display_function_row, textInfos, imageInfos, true), index)
	}

	private fun connectPrinter() {
		if(showErrorDialog)
			return

		showProgress()

		presenter.connect(printerInfo, object : ConnectionManager.ConnectionListener {
			override fun onResult(success: Boolean) {
				runWhenResumed {
					// This is cleared even when success is true; connected becomes true only when
					// the status listener reports onConnected.
					connected = false
					hideProgress()

					if (!success) {
						// Show connect error dialog.
						showErrorDialog = true

						val errorDialog = AlertDialogFragment.create2(requireContext(),R.string.DisplayTestDialogConnectError)

						val dialogMessage = getString(R.string.Common_CommunicateError)

						errorDialog.setMessage(dialogMessage)
						errorDialog.setPositiveLabel(getString(R.string.Common_Retry))
						errorDialog.setNegativeLabel(getString(R.string.Common_Cancel))
						errorDialog.setCancelable(false)
						errorDialog.showDialog(childFragmentManager)
					}
				}
			}
		})
	}

	private fun populateRows() {
		adapter.clear()
		// Groups without a subItemList become separator rows, and the others become name/value
		// rows that show the current selection.
		val groups = DisplayMenuBuilder(resources).groups
		for (i in 0 until groups.size) {
			val values = groups[i].subItemList
			if (values == null) {
				addSeparatorRow(getString(groups[i].title))
			} else {
				val name = getString(groups[i].title)
				val value = getString(values[selectedValues[i]].id)
				addValueRow(name, value)
			}
		}
	}

	private fun applySelectedValues() {
		for (i in selectedValues.indices) {
			refreshValueDisplay(i, selectedValues[i])
		}
	}

	private fun refreshValueDisplay(index: Int, value: Int) {
		// Separator groups have no values, so nothing is sent for them.
		val values = displayInfo.groups[index].subItemList ?: return
		if (connected) {
			showProgress()

			presenter.sendData(printerInfo, values[value].data, object : ConnectionManager.CompletionListener {
				override fun onError() {
					runWhenResumed {
						hideProgress()

						val alert = AlertDialogFragment.create2(requireContext(),R.string.DisplayTestDialogSendDataError)

						alert.setMessage(getString(R.string.Common_CommunicateError))
						alert.setPositiveLabel(getString(R.string.Common_Ok))
						alert.showDialog(childFragmentManager)
					}
				}

				override fun onComplete() {
					runWhenResumed {
						hideProgress()
					}
				}
			})
		} else {
			val alert = AlertDialogFragment.create2(requireContext(),R.string.DisplayTestDialogSendDataError)

			alert.setMessage(getString(R.string.Common_CommunicateError))
			alert.setPositiveLabel(getString(R.string.Common_Ok))
			alert.showDialog(childFragmentManager)
		}
	}

	private fun showValuePicker(index: Int) {

		val group = displayInfo.groups[index]
		val values = group.subItemList
		// selectedIndex is set before the view and null checks, so it changes even when no picker
		// is shown.
		selectedIndex = selectedValues[index]

		// In case fragment was destroyed.
		if(view == null)
			return

		if(values == null)
			return

		val valueNames = values.map { getString(it.id) }.toTypedArray()

		// maxValue is set to 0 before displayedValues changes, so the old range is never larger
		// than a shorter new array.
		getBinding.patternPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
		getBinding.patternPicker.minValue = 0
		getBinding.patternPicker.maxValue = 0
		getBinding.patternPicker.displayedValues = valueNames
		getBinding.patternPicker.maxValue = valueNames.size - 1
		getBinding.patternPicker.wrapSelectorWheel = false
		getBinding.patternPicker.value = 0
		getBinding.patternPicker.value = valueNames.size - 1
		getBinding.patternPicker.value = selectedIndex
		getBinding.patternPicker.setOnValueChangedListener { _, _, pickerIndex ->
			lastChangeTime = System.currentTimeMillis()
			val currentChangeTime: Long = lastChangeTime
			selectedIndex = pickerIndex
			selectedValues[index] = selectedIndex
			replaceFunctionRow(getString(group.title), getString(values[selectedIndex].id), index)

			// Handler() binds to the looper of the calling thread, here the main thread, so the
			// delayed check runs on the UI thread.
			Handler().postDelayed({
				// The isResumed check stops data from being sent after onPause has disconnected.
				if (lastChangeTime == currentChangeTime && isResumed) {
					refreshValueDisplay(index, selectedIndex)
				}
			}, 500)
		}
	}

	private fun addValueRow(name: String, value: String) {
		val imageInfos = ArrayList<ImgInfo>()
		val textInfos = ArrayList<TextInfo>()
		textInfos.add(TextInfo(name, R.id.functionName))
		textInfos.add(TextInfo(value, R.id.valueName))

		adapter.add(ListItem(R.layout.list_display_function_row, textInfos, imageInfos, true))
	}

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)

		setHasOptionsMenu(true)
		// Keeps this instance and its fields, including the selections, when the activity is
		// recreated.
		retainInstance = true

		// Retrieve bundle values.
		showErrorDialog = savedInstanceState?.getBoolean(ArgumentKey.IsShowErrorDialog.key) ?: false

		// Set default values.
		displayInfo = DisplayMenuBuilder(resources)
		// The list starts with each group's defaultIndex, so populateRows can index every group
		// right away.
		selectedValues = ArrayList()

		for(info in displayInfo.groups) {
			selectedValues.add(info.defaultIndex)
		}

		rows = ArrayList()
		adapter = ItemListAdapter(requireActivity(), rows)

		// 通信設定を初期化
		val printerPreferences = PrinterPreferences(requireActivity())
		val portName = printerPreferences.getPortName()
		val modelCapability = printerPreferences.getPrinterModel().printCapability.portSettings
		printerInfo = CommunicationSettings(portName, modelCapability, 10000, requireActivity())

		presenter.statusListener = object : ConnectionManager.StatusListener {
			override fun onConnected() {
				runWhenResumed {
					getBinding.statusText.setText(getString(R.string.StarIoExtDisplayConnectStatusMessage))
					getBinding.statusText.setTextColor(requireContext().getColor(R.color.textValid))
					connected = true
					// Once connected, each group with values is sent again so the device matches
					// the list.
					applySelectedValues()
				}
			}

			override fun onDisconnected() {
				runWhenResumed {
					getBinding.statusText.setText(getString(R.string.StarIoExtDisplayDisconnectStatusMessage))
					getBinding.statusText.setTextColor(requireContext().getColor(R.color.textInvalid))

					connected = false
				}
			}

			override fun onImpossible() {
				runWhenResumed {
					getBinding.statusText.setText(getString(R.string.StarIoExtPrinterImpossible))
					getBinding.statusText.setTextColor(requireContext().getColor(R.color.textInvalid))

					connected = false
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = DisplayTestBinding.inflate(inflater, container, false)
		return getBinding.root
	}

	override fun onDestroy() {
		super.onDestroy()
		binding = null
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when	(item.itemId) {
			R.id.reloadIcon -> {
				showProgress()
				// The reload button disconnects and then reconnects whatever the disconnect result
				// is; connectPrinter still returns early while the error dialog is open.
				presenter.disconnect(printerInfo, object : ConnectionManager.ConnectionListener {
					override fun onResult(success: Boolean) {
						connectPrinter()
					}
				})
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun onPause() {
		super.onPause()

		// The connection is closed whenever the fragment leaves the foreground; onResume opens it
		// again.
		presenter.disconnect(printerInfo, null)
	}

	override fun onResume() {
		super.onResume()
		connectPrinter()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		outState.putBoolean(ArgumentKey.IsShowErrorDialog.key, showErrorDialog)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		getBinding.functionListView.adapter = adapter

		populateRows()
		// The picker first opens on row 1; if group 1 has no values, showValuePicker returns and
		// leaves the picker unset.
		showValuePicker(1)

		getBinding.functionListView.setOnItemClickListener { _, _, position, _ ->
			if (!isDoubleClick) {
				// position is used directly as the group index, because populateRows adds exactly
				// one row per group.
				showValuePicker(position)
			}
		}
	}

	override fun hideProgress() {
		super.hideProgress()

		// The blink animation runs on the status text while idle; showProgress clears it, and this
		// check avoids restarting an animation that is already running.
		if(getBinding.statusText.animation == null) {
			val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
			getBinding.statusText.startAnimation(animation)
		}
	}

	override fun showProgress() {
		super.showProgress()
		getBinding.statusText.clearAnimation()
	}

	override fun onDialogResult(requestCode: Int, intent: Intent) {
		// The dialog reports which button was pressed through this boolean extra.
		val positiveResult = intent.getBooleanExtra("bundle_label_positive", false)
		when(requestCode) {
			R.string.DisplayTestDialogConnectError -> {
				if(positiveResult) {
					// The flag is cleared first, otherwise connectPrinter would return at once.
					showErrorDialog = false
					connectPrinter()
				}
				else {
					// On cancel, showErrorDialog stays true, so later resumes do not try to
					// reconnect.
					sendAction("PrinterCommunicateError")
				}
			}
		}
	}
}
