/*
 * Reads a printer's memory switch settings through a MemorySwitchManager, shows them in one of two
 * child fragments (a function list or a bit view), and writes edits back or runs a factory reset.
 * Every printer call builds CommunicationSettings from PrinterPreferences, shows progress and ends
 * in a CompletionListener that hides progress and opens an AlertDialogFragment. Each dialog is
 * tagged with a string resource id, and onDialogResult routes on that tag to chain confirm,
 * top-margin notice, retry and reload steps. The fragment also exposes the manager's targetValues
 * as bit fields through readBits and writeBits.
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
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import app.barcode.settings.BitMaskAccessor
import app.binding.FragmentMswBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import app.printer.customize.MemorySwitchManager
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import dialog.AlertDialogFragment

class MemorySwitchFragment : BaseFragment(), BitMaskAccessor, AlertDialogFragment.DialogResultListener {

    /**
     * Tags under which the child fragments are added, so onViewCreated can find them again after
     * the view is recreated.
     */
    companion object {
        private const val functionFragmentTag = "tagFunctionFragment"
        private const val bitFragmentTag = "tagBitFragment"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window,
     * so late callbacks must check the view first.
     */
    private var binding: FragmentMswBinding? = null
    private val getBinding get() = binding!!
    /**
     * Assigned in onViewCreated, either as new instances or as the ones childFragmentManager
     * already holds.
     */
    private lateinit var functionFragment: MswFunctionListFragment
    private lateinit var bitFragment: MswBitFragment
    /**
     * Created once in onCreate and kept with the retained instance, so loaded settingsList and
     * targetValues survive view recreation.
     */
    private lateinit var memorySwitchConfiguration: MemorySwitchManager

    /**
     * Reloads all settings from the printer. The flag does not change what is read; it only
     * decides whether a not-matched-target prompt may follow a successful load.
     */
    private fun readSettingsFromPrinter(readSettingsFromPrinter: Boolean) {
        showProgress()
        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val portSettings = printerPreferences.getPrinterModel().printCapability.portSettings
        val communicationSettings = CommunicationSettings(portName, portSettings, 10 * 1000, requireContext())

        // Failure offers a non-cancelable Retry/Cancel dialog tagged
        // MswDialogReadSettingFailureTag, which onDialogResult turns into another read or a
        // PrinterCommunicateError action.
        memorySwitchConfiguration.loadSettings(printerPreferences, communicationSettings, object:MemorySwitchManager.CompletionListener  {
            override fun onFailure() {
                runWhenResumed {
                    hideProgress()
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogReadSettingFailureTag).apply {
                        setMessage(this@MemorySwitchFragment.getString(R.string.Common_CommunicateError))
                        setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Retry))
                        setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_Cancel))
                        isCancelable = false
                    }
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()

                    // Both children are refreshed before visibility is recomputed, so whichever
                    // section is shown already holds the new values.
                    functionFragment.setMswList(memorySwitchConfiguration.settingsList)
                    bitFragment.refreshBitRows()

                    val checkedId = getBinding.radioGroup.checkedRadioButtonId
                    val initDone = memorySwitchConfiguration.isInitialized()
                    updateSectionVisibility(checkedId, initDone, memorySwitchConfiguration.shouldResetTargets())

                    // Passed as false after a success dialog, which skips the prompt on that
                    // reload.
                    if (readSettingsFromPrinter) {
                        if (!memorySwitchConfiguration.isTargetMatched()) {
                            val dialog =
                                AlertDialogFragment.create2(requireContext(), R.string.MswDialogNotMatchRecommendTag)
                            dialog.setTitle(getString(R.string.Common_Confirm))
                            // With a null modelName the dialog is shown without a message.
                            memorySwitchConfiguration.modelName?.let {
                                dialog.setMessage(getString(R.string.MSW_DialogApplyRecommendMessage, it))
                            }

                            dialog.setPositiveLabel(getString(R.string.MSW_Button_ApplyNow))
                            dialog.setNegativeLabel(getString(R.string.MSW_Button_ApplySkip))
                            dialog.isCancelable = false
                            dialog.showDialog(childFragmentManager)
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance, and with it memorySwitchConfiguration, across activity recreation.
        setRetainInstance(true)
        memorySwitchConfiguration = MemorySwitchManager()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated here; the loop only makes the reload item visible if the menu
        // already contains it.
        for (item in 0 until menu.size()) {
            when (menu.getItem(item).itemId) {
                R.id.reloadIcon -> {
                    menu.getItem(item).isVisible = true
                }

                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reloadIcon -> {
                readSettingsFromPrinter(true)
            }
        }

        // The reload still runs, but the result comes from super rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMswBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-null only when the child fragments survived a recreation of this view.
        val functionFragment = childFragmentManager.findFragmentByTag(functionFragmentTag) as MswFunctionListFragment?
        val bitFragment = childFragmentManager.findFragmentByTag(bitFragmentTag) as MswBitFragment?

        if (functionFragment == null) {
            // Both children get the same arguments Bundle as this fragment.
            this.functionFragment = MswFunctionListFragment().also {
                it.arguments = arguments
            }
            this.bitFragment = MswBitFragment().also {
                it.arguments = arguments
            }
            childFragmentManager.beginTransaction().apply {
                add(R.id.mswContainer, this@MemorySwitchFragment.functionFragment, functionFragmentTag)
                add(R.id.mswContainer, this@MemorySwitchFragment.bitFragment, bitFragmentTag)
                commit()
            }
        } else if (bitFragment != null) {
            // If only the function fragment is found, neither field is reassigned and both keep
            // the values they already hold.
            this.functionFragment = functionFragment
            this.bitFragment = bitFragment
        }

        // Listeners must be attached after the view exists, since they are looked up through
        // requireView.
        setUpListeners()

        // A retained instance with loaded settings only redraws; otherwise the printer is read.
        // Right after the asynchronous commit above, child views may not exist yet, and the
        // null-safe lookups in updateSectionVisibility then do nothing.
        if (memorySwitchConfiguration.isInitialized()) {
            val checkedId = getBinding.radioGroup.checkedRadioButtonId
            val initDone = memorySwitchConfiguration.isInitialized()
            updateSectionVisibility(checkedId, initDone, memorySwitchConfiguration.shouldResetTargets())
        } else {
            readSettingsFromPrinter(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any progress indicator each time the fragment resumes.
        hideProgress()
    }

    /**
     * Binds the section toggle and the Apply and Factory Reset buttons to the handlers below.
     */
    private fun setUpListeners() {
        requireView().findViewById<RadioGroup>(R.id.mswRadioGroup).setOnCheckedChangeListener(this::onRadioChecked)
        requireView().findViewById<Button>(R.id.mswApplyButton).setOnClickListener(this::onApplyClicked)
        requireView().findViewById<Button>(R.id.mswFactoryResetButton)
            .setOnClickListener(this::onFactoryResetClicked)
    }

    /**
     * Switching sections recomputes visibility and pushes settingsList and bit rows into both
     * children again, so edits made in one view appear in the other.
     */
    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        val initDone = memorySwitchConfiguration.isInitialized()
        updateSectionVisibility(checkedId, initDone, memorySwitchConfiguration.shouldResetTargets())

        functionFragment.setMswList(memorySwitchConfiguration.settingsList)
        bitFragment.refreshBitRows()

        // Any checked id other than the function button is logged as a bit selection.
        val action = if (checkedId == R.id.mswFunctionRadioButton) {
            LoggerOperation.SelectFunction
        } else {
            LoggerOperation.SelectBit
        }
        logOperation(action)
    }

    /**
     * Lists settings whose change needs a hardware reset in the confirm text; otherwise it asks a
     * plain yes/no question. Both variants use the Apply tag.
     */
    private fun onApplyClicked(v: View) {
        var dialog: AlertDialogFragment
        val message = buildMismatchMessage(false)

        // buildMismatchMessage returns either an empty string or a resource string plus at least
        // one "\n - name" line (at least four characters), so this holds only when there are
        // changed settings.
        if (message.length > 1) {
            dialog = createConfirmDialog(message, R.string.MswDialogApplyTag)
            dialog.setTitle(getString(R.string.MSW_AskApply))
        } else {
            dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogApplyTag).apply {
                this.setMessage(this@MemorySwitchFragment.getString(R.string.MSW_AskApply))
                setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Yes))
                setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_No))
            }
        }
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Same as onApplyClicked, but compares against factory values and uses the factory reset tag
     * and title.
     */
    private fun onFactoryResetClicked(v: View) {
        var dialog: AlertDialogFragment
        val message = buildMismatchMessage(true)

        if (message.length > 1) {
            dialog = createConfirmDialog(message, R.string.MswDialogFactoryResetTag)
            dialog.setTitle(getString(R.string.MSW_AskInitialize))
        } else {
            dialog = AlertDialogFragment.create2(requireActivity(), R.string.MswDialogFactoryResetTag).apply {
                this.setMessage(this@MemorySwitchFragment.getString(R.string.MSW_AskInitialize))
                setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Yes))
                setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_No))
            }
        }
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Central router for every dialog this fragment opens; dialogType is the string resource id
     * passed to create2.
     */
    override fun onDialogResult(dialogType: Int, data: Intent) {
        // The positive label extra is present only when the positive button was pressed
        val positiveButton = data.hasExtra("bundle_label_positive")

        when (dialogType) {
            // The positive answer to the recommendation prompt reruns the Apply checks without a
            // title: changed settings first, then the top-margin notice, and only then the write.
            R.string.MswDialogNotMatchRecommendTag -> {
                if (!positiveButton) return

                val message = buildMismatchMessage(false)
                if (message.length > 1) {
                    val dialog = createConfirmDialog(message, R.string.MswDialogApplyTag)
                    dialog.showDialog(childFragmentManager)
                    return
                }
                // A true result from isRangeValid routes the write through the top-margin notice;
                // its positive answer reaches applySettings through the case further down.
                if (memorySwitchConfiguration.isRangeValid(false)) {
                    createTopMarginNoticeDialog(R.string.MswDialogApplyTopMarginNoticeTag).showDialog(childFragmentManager)
                    return
                }
                applySettings()
            }

            // ApplyYes is logged on every positive answer, whether the write starts now or waits
            // for the notice.
            R.string.MswDialogApplyTag -> {
                if (positiveButton) {
                    if (memorySwitchConfiguration.isRangeValid(false)) {
                        val dialog = createTopMarginNoticeDialog(R.string.MswDialogApplyTopMarginNoticeTag)
                        dialog.showDialog(childFragmentManager)
                    } else {
                        applySettings()
                    }

                    val operation = LoggerOperation.ApplyYes
                    logOperation(operation)
                }
            }

            // A failure retry and an accepted top-margin notice both go straight to the write with
            // no further checks.
            R.string.MswDialogApplyResultFailureTag, R.string.MswDialogApplyTopMarginNoticeTag -> {
                if (!positiveButton) return

                applySettings()
            }

            // Mirrors the Apply case with isRangeValid(true) and the factory notice tag;
            // InitializeYes is logged on every positive answer.
            R.string.MswDialogFactoryResetTag -> {
                if (positiveButton) {
                    if (memorySwitchConfiguration.isRangeValid(true)) {
                        val dialog = createTopMarginNoticeDialog(R.string.MswDialogApplyTopMarginNoticeFactoryTag)
                        dialog.showDialog(childFragmentManager)
                    } else {
                        factoryReset()
                    }

                    val operation = LoggerOperation.InitializeYes
                    logOperation(operation)
                }
            }

            // Either factory notice tag leads directly to factoryReset when accepted.
            R.string.MswDialogApplyTopMarginNoticeFactoryTag, R.string.MswDialogFactoryResetTopMarginNoticeTag -> {
                if (positiveButton) {
                    factoryReset()
                }
            }

            R.string.MswDialogFactoryResetFailureTag -> {
                if (positiveButton) {
                    factoryReset()
                }
            }

            // Cancel on a failed read leaves the screen through the PrinterCommunicateError
            // action.
            R.string.MswDialogReadSettingFailureTag -> {
                if (positiveButton) {
                    readSettingsFromPrinter(true)
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }

            // Any result of the success dialog reloads from the printer, with the recommendation
            // prompt turned off.
            R.string.MswDialogSuccessTag -> {
                readSettingsFromPrinter(false)
            }

            else -> return
        }
    }

    /**
     * Passes fresh CommunicationSettings and a listener to readSwitches; failure offers a
     * non-cancelable retry tagged MswDialogFactoryResetFailureTag, and success shows the common
     * success dialog.
     */
    private fun factoryReset() {
        showProgress()
        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val portSettings = printerPreferences.getPrinterModel().printCapability.portSettings
        val communicationSettings = CommunicationSettings(portName, portSettings, 10 * 1000, requireContext())

        memorySwitchConfiguration.readSwitches(communicationSettings, object:MemorySwitchManager.CompletionListener  {
            override fun onFailure() {
                runWhenResumed {
                    hideProgress()
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogFactoryResetFailureTag).apply {
                        setMessage(this@MemorySwitchFragment.getString(R.string.Common_CommunicateError))
                        setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Retry))
                        setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_Cancel))
                        isCancelable = false
                    }
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()

                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogSuccessTag).apply {
                        setMessage(this@MemorySwitchFragment.getString(R.string.Common_Success))
                        setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Ok))
                        isCancelable = true
                    }

                    dialog.showDialog(childFragmentManager)
                }
            }
        })
    }

    /**
     * Writes the current settings; failure opens a retry dialog routed back here through
     * MswDialogApplyResultFailureTag, and success opens the dialog that triggers a reload.
     */
    private fun applySettings() {
        val listener = object:MemorySwitchManager.CompletionListener  {
            override fun onFailure() {
                runWhenResumed {
                    hideProgress()
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogApplyResultFailureTag).apply {
                        setMessage(this@MemorySwitchFragment.getString(R.string.Common_CommunicateError))
                        setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Retry))
                        setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_Cancel))
                        isCancelable = false
                    }
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.MswDialogSuccessTag).apply {
                        setMessage(this@MemorySwitchFragment.getString(R.string.Common_Success))
                        setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Ok))
                        isCancelable = true
                    }
                    dialog.showDialog(childFragmentManager)
                }
            }
        }

        // The listener is built first, and progress is shown just before the write starts.
        showProgress()
        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val portSettings = printerPreferences.getPrinterModel().printCapability.portSettings
        val communicationSettings = CommunicationSettings(portName, portSettings, 10 * 1000, requireContext())

        memorySwitchConfiguration.writeSettings(communicationSettings, listener)

    }

    /**
     * Returns the masked bits in place, without shifting. Example: switch value 0xA5 with mask
     * 0x0F gives 0x05; a switch index past the list gives 0.
     */
    override fun readBits(msw: Int, mask: Int) = getSwitchValue(msw) and mask

    /**
     * Indexes equal to or above targetValues.size read as 0 instead of throwing.
     */
    fun getSwitchValue(msw: Int) = if (memorySwitchConfiguration.targetValues.size > msw) {
        memorySwitchConfiguration.targetValues[msw]
    } else 0

    /**
     * Out-of-range switch indexes are ignored, so nothing is written for them.
     */
    override fun writeBits(msw: Int, mask: Int, value: Int) {
        if (memorySwitchConfiguration.targetValues.size <= msw) return

        // Clear the masked bits, then add the new value
        memorySwitchConfiguration.targetValues[msw] =
            (memorySwitchConfiguration.targetValues[msw] and mask.inv()) + value
    }

    /**
     * Returns early once the view is gone, because the callbacks that call this can run after
     * onDestroyView.
     */
    private fun updateSectionVisibility(checkedId: Int, isInit: Boolean, shouldReadResetTarget: Boolean) {
        if (view == null) return

        getBinding.factoryResetButton.isEnabled = true
        getBinding.applyButton.isEnabled = true
        // The bit view can be chosen only when shouldResetTargets is false.
        getBinding.bitRadioButton.isEnabled = !shouldReadResetTarget

        // Until settings are loaded, the container is hidden but keeps its space (INVISIBLE), and
        // the mask button covers it.
        if (isInit) {
            getBinding.container.visibility = View.VISIBLE
            getBinding.maskButton.visibility = View.GONE

            // Only one child root is visible at a time; the lookups are null-safe because a
            // child's view may not exist yet.
            if (checkedId == R.id.mswFunctionRadioButton) {
                this.bitFragment.view?.findViewById<LinearLayout>(R.id.RootContainerMSWBit)?.visibility = View.GONE
                this.functionFragment.view?.findViewById<LinearLayout>(R.id.RootContainerMSWFunction)?.visibility =
                    View.VISIBLE
            } else {
                this.bitFragment.view?.findViewById<LinearLayout>(R.id.RootContainerMSWBit)?.visibility = View.VISIBLE
                this.functionFragment.view?.findViewById<LinearLayout>(R.id.RootContainerMSWFunction)?.visibility =
                    View.GONE
            }
        } else {
            getBinding.container.visibility = View.INVISIBLE
            getBinding.maskButton.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an empty string when nothing differs, which the callers test with length > 1.
     */
    private fun buildMismatchMessage(isCompareToFactoryValue: Boolean): String {
        val mismatchList =
            memorySwitchConfiguration.getChangedSettings(
                memorySwitchConfiguration.settingsList,
                isCompareToFactoryValue
            )
        var message = ""

        // Example: two changed items A and B give the header text followed by "\n - A\n - B".
        if (mismatchList.isNotEmpty()) {
            message = getString(R.string.MSW_AskRequiresHardwareResetMessage)
            mismatchList.forEach {
                message += "\n - ${it.itemName}"
            }
        }

        return message
    }

    /**
     * Yes/No dialog with the given message; callers set a title themselves when they need one.
     */
    private fun createConfirmDialog(message: String, tag: Int) =
        AlertDialogFragment.create2(requireContext(), tag).apply {
            this.setMessage(message)
            setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_No))
        }

    /**
     * Yes/No notice whose tag decides whether its positive answer leads to applySettings or to
     * factoryReset.
     */
    private fun createTopMarginNoticeDialog(tag: Int) =
        AlertDialogFragment.create2(requireContext(), tag).apply {
            setTitle(this@MemorySwitchFragment.getString(R.string.MSW_AskTopMarginNoticeTitle))
            setMessage(this@MemorySwitchFragment.getString(R.string.MSW_AskTopMarginNoticeMessage))
            setPositiveLabel(this@MemorySwitchFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@MemorySwitchFragment.getString(R.string.Common_No))
        }
}
