/*
 * Reads barcode reader settings from the printer, shows them in two child list fragments (standard
 * and detail) switched by a radio group, and writes changes or a factory reset back. onCreate sets
 * printerConfiguration and then calls loadSettings, which keeps the controls masked until
 * model.readFirmwareInfo calls onComplete. The Apply and reset buttons only open confirmation
 * dialogs. The answers come back through onDialogResult, which starts applySettings, factoryReset
 * or a reload and logs the confirmed operations. The child fragments read and change the one
 * shared model through the BarcodeReaderSettingValue members. The write-error dialog uses
 * lastWriteWasReset to decide which write to retry.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.barcode.settings.BarcodeReaderSettingValue
import app.barcode.settings.BarcodeReaderValueItem
import app.barcode.settings.BcrSetting
import app.barcode.settings.SettingsSource
import app.binding.FragmentBcrSettingBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.google.android.material.button.MaterialButton
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.BarcodeReaderSettings
import dialog.AlertDialogFragment

/**
 * Acts as the settings source for its child lists and as the listener for every confirmation and
 * error dialog it opens on childFragmentManager.
 */
class BcrSettingFragment: BaseFragment(),
    BarcodeReaderSettingValue,
    AlertDialogFragment.DialogResultListener {

    /**
     * These tags let onCreateView find child fragments that already exist after the view is
     * recreated, so a second pair is not added to the container.
     */
    companion object {
        private const val standardTag = "TagBcrSetting_Standard"
        private const val detailTag = "TagBcrSetting_Detail"
    }

    private var _binding: FragmentBcrSettingBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so asynchronous callbacks use
     * _binding or view instead.
     */
    private val binding get() = _binding!!
    /**
     * Controls the buttons and list visibility in updateLayout; loadSettings sets it false, and
     * only its onComplete sets it true again, so a failed load leaves the mask showing.
     */
    private var settingsEnabled = true
    /**
     * Written by both write paths before they send, and read only when the user taps Retry on the
     * shared write-error dialog.
     */
    private var lastWriteWasReset = false
    /**
     * The single store of items and selections; the child fragments change it through updateItem,
     * and nothing reaches the printer until applySettings or factoryReset sends it.
     */
    private val model = BarcodeReaderSettings()
    private var standardFragment : BarcodeReaderSettingFragment? = null
    private var detailFragment : BarcodeReaderSettingFragment? = null
    /**
     * Assigned in onCreate just before loadSettings, which reads it; loadSettings would throw if
     * it were called before that.
     */
    lateinit var printerConfiguration: PrinterPreferences

    /**
     * Masks the lists, then asks the model to read from the printer port set in
     * printerConfiguration; the result arrives only through the listener below.
     */
    private fun loadSettings() {
        showProgress()
        // Disable controls
        settingsEnabled = false
        // In onCreate no view exists yet, so this is skipped and onResume applies the layout
        // later.
        _binding?.let { updateLayout(it.bcrRadioGroup.checkedRadioButtonId) }

        // Load settings
        CommunicationSettings(
            printerConfiguration.getPortName(),
            printerConfiguration.getPrinterModel().printCapability.portSettings,
            10000,
            requireContext())
            .let { settings ->
                model.readFirmwareInfo(
                    settings,
                    printerConfiguration.getPrinterDetailModel().usbCapability,
                    object : BarcodeReaderSettings.SettingsListener {
                        // A true result picks the no-reader message and false picks the
                        // communication-error message. Both go into a dialog tagged LoadErrorTag,
                        // whose Retry reloads in onDialogResult while settingsEnabled stays false.
                        override fun onResult(result: Boolean) {
                            runWhenResumed {
                                hideProgress()
                                val resId = if (result) R.string.BCRDialogNotDetectBCR else R.string.Common_CommunicateError
                                AlertDialogFragment.create2(requireActivity(), R.string.BCRSettingDialogLoadErrorTag).apply {
                                    setMessage(this@BcrSettingFragment.getString(resId))
                                    setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Retry))
                                    setNegativeLabel(this@BcrSettingFragment.getString(R.string.Common_Cancel))
                                    setCancelable(true)
                                }.showDialog(childFragmentManager)
                            }
                        }

                        override fun onComplete() {
                            runWhenResumed {
                                hideProgress()
                                // Enable controls
                                settingsEnabled = true
                                // Goes through view rather than binding because the view may have
                                // been destroyed while the read was running; in that case nothing
                                // is laid out.
                                view?.let { it.findViewById<View>(R.id.bcrRadioGroup) as RadioGroup }?.also { group ->
                                    updateLayout(group.checkedRadioButtonId)
                                }
                            }
                        }
                    })
            }
    }

    /**
     * A change of the checked radio button only switches which list is shown; the model is left as
     * it is.
     */
    private fun onRadioCheckedChanged(group: RadioGroup, checkedId: Int) {
        updateLayout(checkedId)
    }

    /**
     * Returns without a dialog when isDoubleClick holds; the write itself starts only after a
     * positive answer under BCRSettingDialogApplyTag reaches onDialogResult.
     */
    private fun onApplyClicked(view: View) {
        if(isDoubleClick)
            return

        AlertDialogFragment.create2(requireActivity(), R.string.BCRSettingDialogApplyTag).apply {
            setMessage(this@BcrSettingFragment.getString(R.string.BCRDialogWriteMessage))
            setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@BcrSettingFragment.getString(R.string.Common_No))
            setCancelable(true)
        }.showDialog(childFragmentManager)
    }

    /**
     * Only asks for confirmation; factoryReset runs from onDialogResult after a positive answer
     * under BCRSettingDialogFactoryResetTag.
     */
    private fun onFactoryResetClicked(view: View) {
        if(isDoubleClick)
            return

        AlertDialogFragment.create2(requireActivity(), R.string.BCRSettingDialogFactoryResetTag).apply {
            setMessage(this@BcrSettingFragment.getString(R.string.BCRDialogResetMessage))
            setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@BcrSettingFragment.getString(R.string.Common_No))
            setCancelable(true)
        }.showDialog(childFragmentManager)
    }

    /**
     * Sets the flag first so that Retry on a failed reset repeats the reset, not an apply. The
     * port comes from a new PrinterPreferences instance rather than printerConfiguration.
     */
    private fun factoryReset() {
        lastWriteWasReset = true
        showProgress()
        // Get printer parameter
        val preferences = PrinterPreferences(requireActivity())
        CommunicationSettings(
            preferences.getPortName(),
            preferences.getPrinterModel().printCapability.portSettings,
            10000,
            requireContext())
            .let { settings ->
                model.refreshAndSend(settings, object : BarcodeReaderSettings.SettingsListener {
                    // Same message choice as the load failure, but tagged WriteErrorTag so that
                    // Retry goes back through lastWriteWasReset.
                    override fun onResult(result: Boolean) {
                        runWhenResumed {
                            hideProgress()
                            val resId =
                                if (result) R.string.BCRDialogNotDetectBCR else R.string.Common_CommunicateError
                            AlertDialogFragment.create2(requireContext(), R.string.BCRSettingDialogWriteErrorTag)
                                .apply {
                                    setMessage(this@BcrSettingFragment.getString(resId))
                                    setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Retry))
                                    setNegativeLabel(this@BcrSettingFragment.getString(R.string.Common_Cancel))
                                    setCancelable(true)
                                }.showDialog(childFragmentManager)
                        }
                    }

                    override fun onComplete() {
                        runWhenResumed {
                            hideProgress()
                            // Redraws both lists so that they show the model's values after the
                            // reset has been sent.
                            refreshSettingsFragments()
                            AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                                .apply {
                                    setMessage(this@BcrSettingFragment.getString(R.string.Common_Success))
                                    setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Ok))
                                    setCancelable(true)
                                }.showDialog(childFragmentManager)
                        }
                    }
                })
            }
    }

    /**
     * Safe-calls both children because they exist only after onCreateView has created or found
     * them.
     */
    private fun refreshSettingsFragments() {
        standardFragment?.refreshList()
        detailFragment?.refreshList()
    }

    /**
     * Clears the flag so that a Retry after a failure sends the selections again; unlike a reset,
     * success does not redraw the lists.
     */
    private fun applySettings() {
        lastWriteWasReset = false
        showProgress()
        val preferences = PrinterPreferences(requireActivity())
        CommunicationSettings(
            preferences.getPortName(),
            preferences.getPrinterModel().printCapability.portSettings,
            10000,
            requireContext())
            .let { settings ->
                model.sendSelections(settings, object : BarcodeReaderSettings.SettingsListener {
                    override fun onResult(result: Boolean) {
                        runWhenResumed {
                            hideProgress()
                            val resId = if (result) R.string.BCRDialogNotDetectBCR else R.string.Common_CommunicateError
                            AlertDialogFragment.create2(requireActivity(), R.string.BCRSettingDialogWriteErrorTag).apply {
                                setMessage(this@BcrSettingFragment.getString(resId))
                                setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@BcrSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(true)
                            }.showDialog(childFragmentManager)
                        }
                    }

                    override fun onComplete() {
                        runWhenResumed {
                            hideProgress()
                            AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog).apply {
                                setMessage(this@BcrSettingFragment.getString(R.string.Common_Success))
                                setPositiveLabel(this@BcrSettingFragment.getString(R.string.Common_Ok))
                                setCancelable(true)
                            }.showDialog(childFragmentManager)
                        }
                    }
                })
            }
    }

    /**
     * Lays out for the given radio id. If settingsEnabled is false, both lists are hidden, the
     * mask is shown and both buttons are disabled. If it is true and the id is the standard
     * button, the standard list is shown. Any other id, including -1 when nothing is checked,
     * shows the detail list.
     */
    private fun updateLayout(checkedId: Int) {
        val parent = view ?: return
        val standardView = parent.findViewWithTag<View>(SettingsSource.standardTag)
        val detailView = parent.findViewWithTag<View>(SettingsSource.detailTag)
        val maskView = parent.findViewById<View>(R.id.maskButton)
        val resetView = parent.findViewById<MaterialButton>(R.id.bcrResetButton)
        val applyView = parent.findViewById<MaterialButton>(R.id.bcrApplyButton)

        resetView.isEnabled = settingsEnabled
        applyView.isEnabled = settingsEnabled

        if (!settingsEnabled) {
            standardView.visibility = View.GONE
            detailView.visibility = View.GONE
            maskView.visibility = View.VISIBLE
        } else {
            if (checkedId == R.id.bcrSettingStandardRadioButton) {
                standardView.visibility = View.VISIBLE
                detailView.visibility = View.GONE
            } else {
                standardView.visibility = View.GONE
                detailView.visibility = View.VISIBLE
            }
            maskView.visibility = View.GONE
            // Refresh
            refreshSettingsFragments()
        }
    }

    /**
     * retainInstance keeps this instance and its model across configuration changes, so the load
     * here does not repeat when the activity is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true
        printerConfiguration = PrinterPreferences(requireContext())
        loadSettings() // LoadSettings
    }

    /**
     * Only makes the existing reload item visible; the menu is not inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if(menuItem.itemId == R.id.reloadIcon) {
                menuItem.isVisible = true
            }
        }
    }

    /**
     * Looks up the child lists by tag. If the standard one is missing, both are created, one with
     * detailModeKey false and one with true, and added to mswContainer in one transaction. The
     * fields are set at once, so refreshSettingsFragments can reach the children before the commit
     * runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentBcrSettingBinding.inflate(inflater, container, false)
        val view = binding.root

        standardFragment = childFragmentManager.findFragmentByTag(standardTag) as BarcodeReaderSettingFragment?
        detailFragment = childFragmentManager.findFragmentByTag(detailTag) as BarcodeReaderSettingFragment?
        if (standardFragment == null) {
            Bundle().apply {
                putBoolean(SettingsSource.detailModeKey, false)
            }.let { bundle ->
                val fragment = BarcodeReaderSettingFragment().apply {
                    arguments = bundle
                }
                standardFragment = fragment

                Bundle().apply {
                    putBoolean(SettingsSource.detailModeKey, true)
                }.let { bundle2 ->
                    val fragment2 = BarcodeReaderSettingFragment().apply {
                        arguments = bundle2
                    }
                    detailFragment= fragment2

                    childFragmentManager.beginTransaction().apply {
                        add(R.id.mswContainer, fragment, standardTag)
                        add(R.id.mswContainer, fragment2, detailTag)
                        commit()
                    }
                }
            }
        }

        return view
    }

    /**
     * Drops the binding so the fragment holds no views after they are destroyed; callbacks that
     * come later see a null _binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The reload item reruns the full read, masking the controls again until it completes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.reloadIcon -> {
                loadSettings()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies the layout for the current radio selection, which covers the first load that started
     * in onCreate before any view existed.
     */
    override fun onResume() {
        super.onResume()
        // Show layout
        if(view == null) return
        updateLayout(binding.bcrRadioGroup.checkedRadioButtonId)
    }

    /**
     * Each listener only forwards to a handler, so the radio group, Apply button and reset button
     * can be changed in one place each.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.also {
            it.bcrRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                onRadioCheckedChanged(group, checkedId)
            }
            it.bcrApplyButton.setOnClickListener { view ->
                onApplyClicked(view)
            }
            it.bcrResetButton.setOnClickListener { view ->
                onFactoryResetClicked(view)
            }
        }
    }

    /**
     * The main item list the child fragments show.
     */
    override val items: List<BcrSetting>
        get() = model.getItemList()

    /**
     * The second list, taken from the model's alternate list.
     */
    override val subItems: List<BcrSetting>
        get() = model.getAlternateList()

    /**
     * Records a selection in the model only; it is sent when the user confirms Apply.
     */
    override fun updateItem(itemIndex: Int, optionIndex: Int) {
        model.selectOption(itemIndex, optionIndex)
    }

    /**
     * May return null when the model has no selected option at that index.
     */
    override fun getItemAt(index: Int): BarcodeReaderValueItem? {
        return model.getSelectedOption(index)
    }

    /**
     * A positive answer is recognised only by the presence of the positive-label extra. The when
     * is an expression: the apply and reset branches give a LoggerOperation that also passes to
     * logOperation, while every other branch returns first, so reloads, retries and cancels are
     * not logged.
     */
    override fun onDialogResult(requestCode: Int, result: Intent) {
        val hasPositive = result.hasExtra("bundle_label_positive")
        when(requestCode) {
            R.string.BCRSettingDialogApplyTag -> {
                if(hasPositive) {
                    applySettings()
                    LoggerOperation.ApplyYes
                } else {
                    return
                }
            }
            R.string.BCRSettingDialogFactoryResetTag -> {
                if(hasPositive) {
                    factoryReset()
                    LoggerOperation.InitializeYes
                } else {
                    return
                }
            }
            R.string.BCRSettingDialogLoadErrorTag -> {
                if(hasPositive) {
                    loadSettings()
                } else {
                    // Declining a failed load sends the PrinterCommunicateError action instead of
                    // leaving the controls masked here.
                    sendAction("PrinterCommunicateError")
                }
                return
            }
            // Both apply and factory-reset failures use this tag, and Retry here repeats the
            // operation that failed.
            R.string.BCRSettingDialogWriteErrorTag -> {
                if(hasPositive) {
                    if (lastWriteWasReset) factoryReset() else applySettings()
                }
                return
            }
            else -> { return }
        }.also { operation ->
            logOperation(operation)
        }
    }
}
