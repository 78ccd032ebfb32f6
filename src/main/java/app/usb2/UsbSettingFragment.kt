/*
 * Shows and edits a printer's USB settings: the USB-C function, whether a serial number is used,
 * and the serial number itself. The layout is bound to a view model shared at activity scope.
 * LiveData observers redraw the screen from the view model's state, and two event flows open
 * dialogs or leave the screen. The user's answer to each dialog comes back through onDialogResult,
 * keyed by the string resource id the dialog was created with, and that id decides whether to
 * write settings, write defaults, reload or finish. Typed serial-number text passes through the
 * input filters first, and only then does the watcher send it to the view model.
 */
package app.usb2

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.UsbSettingBinding
import dialog.AlertDialogFragment
import app.util2.isAlphanumeric
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel.DialogType
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel.ReplaceType
import kotlinx.coroutines.launch
import java.util.Locale

class UsbSettingFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    // ViewBinding
    private var binding: UsbSettingBinding? = null
    private fun getBinding(): UsbSettingBinding {
        // requireNotNull throws IllegalArgumentException if this is called before onCreateView or
        // after onDestroyView, for example from a late callback.
        return requireNotNull(binding)
    }

    // ViewModel
    private val viewModel: UsbSettingViewModel by activityViewModels()

    /**
     * Kept so that each new caution toast can cancel the previous one. Without it, fast invalid
     * typing would queue one toast behind another.
     */
    private var toast: Toast? = null

    companion object

    private fun observeCommunicationState() {
        // The progress indicator stays up for every communication state except Ready.
        viewModel.communicationStateView.observe(viewLifecycleOwner) { communicationState ->
            if (communicationState == CommunicationState.Ready) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    private fun observeUsbFunctions() {
        // Every state emission rebuilds the whole section: section visibility, a new spinner
        // adapter and selection, the serial-number switch and field visibility, the input filters
        // and the hint.
        viewModel.usbSettingStateView.observe(viewLifecycleOwner) {
            if (it.isAvailableUsbCFunction) {
                getBinding().usbFunctionLayout.visibility = View.VISIBLE
            } else {
                getBinding().usbFunctionLayout.visibility = View.GONE
            }

            // Both overrides replace the default toString() label with the localized displayName
            // resource, for the closed spinner and for its drop-down rows.
            val adapter = object : ArrayAdapter<UsbCFunction>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                it.usbCFunctionList
            ) {
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    val textView: TextView = view.findViewById(android.R.id.text1)
                    // The list is read from the state captured by this observer call, so rows
                    // match the list the adapter was built from.
                    textView.text = getString(it.usbCFunctionList[position].displayName)
                    return view
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    val textView: TextView = view.findViewById(android.R.id.text1)
                    textView.text = getString(it.usbCFunctionList[position].displayName)
                    return view
                }
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            getBinding().usbCFunctionSpinner.adapter = adapter
            // getPosition looks up the selected function by equality in the same list.
            getBinding().usbCFunctionSpinner.setSelection(
                adapter.getPosition(it.selectedUsbCFunction))

            if (it.isSerialNumberEnabled) {
                getBinding().serialNumberSwitch.isChecked = true
                getBinding().serialNumberInput.visibility = View.VISIBLE
                getBinding().serialNumberHint.visibility = View.VISIBLE
            } else {
                getBinding().serialNumberSwitch.isChecked = false
                getBinding().serialNumberInput.visibility = View.GONE
                getBinding().serialNumberHint.visibility = View.GONE
            }
            // Filters run in array order. SerialNumberFilter rejects bad characters or lengths,
            // then AllCaps uppercases, then LengthFilter caps the length at the last entry of
            // serialNumberDigits. With digits [8, 16] the cap is 16; with [8] it is 8. last()
            // throws on an empty list, and !! throws if the LiveData has no value.
            getBinding().serialNumberInput.filters = arrayOf(
                SerialNumberFilter(),
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(viewModel.usbSettingStateView.value!!.serialNumberDigits.last())
            )
            // The visible-password variation gives a keyboard without suggestions or autocorrect,
            // which suits a code-like value.
            getBinding().serialNumberInput.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            // A single allowed length picks the 8-digit hint; any other count picks the 8-or-16
            // hint. FROM_HTML_MODE_LEGACY turns markup in the string into styled text.
            getBinding().serialNumberHint.text = Html.fromHtml(
                getString(
                    if (it.serialNumberDigits.size == 1) {
                        R.string.UsbSetting_UsbSerialNumberInputType_8
                } else {
                        R.string.UsbSetting_UsbSerialNumberInputType_8_16
                        }
                ),
                Html.FROM_HTML_MODE_LEGACY
            )
        }
    }

    private fun observeSaveEnabled() {
        // The Apply button is enabled, and the label drawn in the normal colour, only while the
        // view model reports the serial number as valid.
        viewModel.serialNumberValidView.observe(viewLifecycleOwner) {
            if (it) {
                getBinding().applyButton.isEnabled = true
                getBinding().serialNumberLabel.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.text))
            } else {
                getBinding().applyButton.isEnabled = false
                getBinding().serialNumberLabel.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.textInvalid))
            }
        }
    }

    private fun setSerialNumberWatcher() {
        // afterTextChanged sees the text after all filters have run, so only accepted input
        // reaches the view model, sent as the full current string.
        getBinding().serialNumberInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setSerialNumber(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * repeatOnLifecycle stops collecting when the view drops below STARTED and restarts on return,
     * so dialogs are not shown through childFragmentManager while the fragment is stopped.
     */
    private fun setDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogEventsView.collect { dialogType ->
                    when (dialogType) {
                        // Each dialog's string resource id is its tag, and the same id comes back
                        // as the requestCode in onDialogResult, which picks the follow-up action.
                        DialogType.ConfirmWrite -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogApplyTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.InterfaceSetting_AskApplyMessage))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Yes))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_No))
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        DialogType.ConfirmDefault -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogInitializeApplyTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.InterfaceSetting_AskInitializeMessage))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Yes))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_No))
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        // Dismissing this dialog triggers a reload in onDialogResult. The
                        // SuccessNoReload branch uses CommonSuccessDialog, which onDialogResult
                        // does not handle, so closing that one does nothing here.
                        DialogType.SuccessReload -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogSuccessReloadTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_Success))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Ok))
                                setCancelable(true)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        DialogType.SuccessNoReload -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.CommonSuccessDialog).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_Success))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Ok))
                                setCancelable(true)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        // Shares the reload-on-close path with SuccessReload, but adds a title and
                        // a message about resetting the USB device by hardware.
                        DialogType.NeedReset -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogIsNeedResetDialog).apply {
                                setTitle(this@UsbSettingFragment.getString(R.string.Common_Success))
                                setMessage(this@UsbSettingFragment.getString(R.string.UsbSetting_NeedHardwareResetUsbDevice))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Ok))
                                setCancelable(true)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        // Not cancelable, so the user must choose: Retry reloads, Cancel sends the
                        // PrinterCommunicateError action. This branch and the two multiple-USB
                        // branches are the only ones that hide progress themselves.
                        DialogType.ReadError -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogReadErrorTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_CommunicateError))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }

                            hideProgress()
                        }
                        // Only an OK button and not cancelable. Its result finishes the activity,
                        // so the user cannot stay on this screen.
                        DialogType.IsGalmeTiaEnabled -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogGalmeTiaEnabledTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.UsbSetting_GalmeTiaEnabled))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Ok))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        // Retry leads back to writeSetting, the same path as the original Yes in
                        // onDialogResult.
                        DialogType.WriteError -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogWriteErrorTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_CommunicateError))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        // Retry leads back to writeDefaultSetting.
                        DialogType.WriteDefaultError -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogWriteErrorInitializeTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_CommunicateError))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }
                        }
                        DialogType.DetectMultipleUsbWriteError -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogWriteErrorMultipleUsbTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_MultipleUsbDetectedMessage))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }

                            hideProgress()
                        }
                        DialogType.DetectMultipleUsbWriteDefaultError -> {
                            AlertDialogFragment.create2(requireContext(),
                                R.string.UsbSettingDialogWriteErrorInitializeMultipleUsbTag).apply {
                                setMessage(this@UsbSettingFragment.getString(R.string.Common_MultipleUsbDetectedMessage))
                                setPositiveLabel(this@UsbSettingFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@UsbSettingFragment.getString(R.string.Common_Cancel))
                                setCancelable(false)
                                showDialog(this@UsbSettingFragment.childFragmentManager)
                            }

                            hideProgress()
                        }
                        else -> {}
                    }
                }
            }
        }

    /**
     * Unlike setDialogEvent, this collects for the whole life of the view's lifecycle scope, not
     * only while STARTED.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.replaceEventsView.collect { replaceType ->
                    when (replaceType) {
                        // Opens printer search in USB mode with request code 256. onActivityResult
                        // reloads when that code returns, whatever the result.
                        ReplaceType.SelectPrinter -> {
                            val bundle = Bundle()
                            bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
                            val intent = Intent(
                                requireActivity().applicationContext,
                                PrinterSearchActivity::class.java
                            )
                            bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 256)

                            // The toast is shown as the search screen opens, asking the user to
                            // choose the new USB device there.
                            Toast.makeText(
                                context,
                                getString(R.string.UsbSetting_SelectNewUsbDevice),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        ReplaceType.Pop -> {
                            // Leaves the screen by finishing the host activity, not by popping a
                            // back stack.
                            requireActivity().finish()
                        }
                        else -> {}
                    }
                }
        }

    //
    // FragmentClass Override
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnabledDialog(false)

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated here; the loop only makes the reloadIcon item visible if it is
        // already present in the menu.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UsbSettingBinding.inflate(inflater, container, false)
        // setModel exposes the view model to the layout's binding expressions. Setting
        // lifecycleOwner lets bound LiveData update the views and stop when the view is destroyed.
        return getBinding().apply {
            setModel(this@UsbSettingFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer and collector is tied to viewLifecycleOwner, so they are registered again
        // for every new view and end with it.
        observeCommunicationState()
        observeUsbFunctions()
        observeSaveEnabled()

        setSerialNumberWatcher()
        setDialogEvent()
        setReplaceEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // instance remains.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reloadIcon -> {
                viewModel.onClickReload()
            }
        }

        // The reload is started, but the item is not reported as consumed; super's return value is
        // passed on.
        return super.onOptionsItemSelected(item)
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // A positive answer is detected only by whether the extra key is present, not by its
        // value.
        val positive = intent.hasExtra("bundle_label_positive")

        when (requestCode) {
            // Yes on the apply confirmation and Retry after either write error both call
            // writeSetting. Only the first confirmation logs ApplyYes, so retries are not logged.
            R.string.UsbSettingDialogWriteErrorMultipleUsbTag,
            R.string.UsbSettingDialogWriteErrorTag,
            R.string.UsbSettingDialogApplyTag -> {
                if (positive) {
                    viewModel.writeSetting()
                    if (requestCode == R.string.UsbSettingDialogApplyTag) {
                        logOperation(LoggerOperation.ApplyYes)
                    }
                }
            }
            // Same pattern for restoring defaults: confirmation and both retry tags call
            // writeDefaultSetting, and only the confirmation logs InitializeYes.
            R.string.UsbSettingDialogWriteErrorInitializeMultipleUsbTag,
            R.string.UsbSettingDialogWriteErrorInitializeTag,
            R.string.UsbSettingDialogInitializeApplyTag -> {
                if (positive) {
                    viewModel.writeDefaultSetting()
                    if (requestCode == R.string.UsbSettingDialogInitializeApplyTag) {
                        logOperation(LoggerOperation.InitializeYes)
                    }
                }
            }
            // These dialogs have only an OK button, so any result reloads.
            R.string.UsbSettingDialogIsNeedResetDialog,
            R.string.UsbSettingDialogSuccessReloadTag -> {
                viewModel.onClickReload()
            }
            R.string.UsbSettingDialogReadErrorTag -> {
                if (positive) {
                    viewModel.onClickReload()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
            // Any result of this dialog closes the activity.
            R.string.UsbSettingDialogGalmeTiaEnabledTag -> {
                requireActivity().finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 256 matches the request code used for SelectPrinter. resultCode and data are ignored, so
        // backing out of the search also reloads.
        if (256 == requestCode) {
            viewModel.onClickReload()
        }
    }

    /**
     * An inner class so it can read the view model state and replace the fragment's shared toast.
     */
    private inner class SerialNumberFilter : InputFilter {
        @SuppressLint("ShowToast")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val sourceText = source.toString().uppercase(Locale.ROOT)
            // Builds the text the field would hold if the edit were accepted: dest with [dstart,
            // dend) replaced by source[start, end). For example, dest "AB12" with dstart = dend =
            // 2 and source "c" gives "ABC12". Uppercasing with Locale.ROOT avoids
            // language-specific case rules.
            val s = StringBuilder(dest.toString()).run {
                substring(0, dstart) + sourceText.substring(start, end) + substring(
                    dend,
                    length
                )
            }

            val maxDigit = viewModel.usbSettingStateView.value!!.serialNumberDigits.last()
            // The length is checked before the characters; the lower bound 0 always holds, so only
            // the upper limit matters. Characters are checked on the whole uppercased source, not
            // just start..end.
            return if (s.length in 0..maxDigit) {  // validate length
                if (sourceText.isAlphanumeric()) {  // validate characters
                    // The accepted text is returned in its original case; the AllCaps filter that
                    // runs next uppercases it.
                    source
                } else {
                    // Returning "" drops the edit. A toast appears only when something was
                    // actually typed or pasted.
                    if (source.isNotEmpty()) {
                         toast?.cancel()
                         toast = Toast.makeText(
                             context,
                             R.string.UsbSetting_UsbSerialNumberInvalidCharCautionToast,
                             Toast.LENGTH_SHORT)
                         toast?.show()
                    }
                    ""
                }
            } else {
                // An over-long edit is rejected whole, not cut short. With a limit of 8 and 7
                // characters already present, pasting "AB" gives 9 characters, so nothing is
                // inserted and a toast explains why. As with the hint, a single allowed length
                // picks the 8-only message and anything else picks the 8-or-16 message.
                toast?.cancel()
                toast = Toast.makeText(
                    context,
                    if (viewModel.usbSettingStateView.value!!.serialNumberDigits.size == 1) {
                        R.string.UsbSetting_UsbSerialNumberTooLongCautionToast_8
                } else {
                        R.string.UsbSetting_UsbSerialNumberTooLongCautionToast_8_16
                    } ,
                    Toast.LENGTH_SHORT)
                toast?.show()
                ""
            }
        }
    }

}
