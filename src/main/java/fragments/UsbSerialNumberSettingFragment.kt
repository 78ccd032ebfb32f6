/*
 * Edits only the USB serial number, sharing UsbSettingViewModel with the activity. Observers turn
 * communication state into progress, setting state into the switch, input and hint, and validity
 * into the apply button. Switch and text edits go back through setSerialNumberEnabled and
 * setSerialNumber. Apply calls onClickApplyButton, and the dialog events it leads to are collected
 * while the view is started, shown by showDialog and answered in onDialogResult.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.UsbSettingBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel.DialogType
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

/**
 * USB シリアル番号設定画面。USB 設定画面と同じ ViewModel で、シリアル番号だけを読み書きする。
 */
class UsbSerialNumberSettingFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    private var binding: UsbSettingBinding? = null
    private fun getBinding(): UsbSettingBinding = requireNotNull(binding)

    private val viewModel: UsbSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UsbSettingBinding.inflate(inflater, container, false)
        // Hands the view model to the layout's data binding expressions.
        getBinding().setModel(viewModel)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the serial number part of the layout is used here.
        getBinding().usbFunctionLayout.visibility = View.GONE
        getBinding().factoryDefaultButton.visibility = View.GONE

        // Any state other than Ready keeps the progress shown.
        viewModel.communicationStateView.observe(viewLifecycleOwner) {
            if (it == CommunicationState.Ready) hideProgress() else showProgress()
        }
        viewModel.usbSettingStateView.observe(viewLifecycleOwner) {
            getBinding().serialNumberSwitch.isChecked = it.isSerialNumberEnabled
            getBinding().serialNumberInput.visibility = if (it.isSerialNumberEnabled) View.VISIBLE else View.GONE
            getBinding().serialNumberHint.visibility = if (it.isSerialNumberEnabled) View.VISIBLE else View.GONE
            // setText would fire the watcher below, which sends the text back to the view model;
            // skipping equal text stops that round trip and keeps the cursor where the user left
            // it.
            if (getBinding().serialNumberInput.text.toString() != it.serialNumber) {
                getBinding().serialNumberInput.setText(it.serialNumber)
            }
        }
        viewModel.serialNumberValidView.observe(viewLifecycleOwner) {
            getBinding().applyButton.isEnabled = it
        }

        // Also fires when the observer above changes isChecked, sending the same value back.
        getBinding().serialNumberSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSerialNumberEnabled(isChecked)
        }
        getBinding().serialNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setSerialNumber(s.toString())
            }
        })
        // When isDoubleClick is true the tap does nothing.
        getBinding().applyButton.setOnClickListener {
            if (isDoubleClick) return@setOnClickListener
            viewModel.onClickApplyButton()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so no
            // dialog is shown while it is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogEventsView.collect { showDialog(it) }
            }
        }
    }

    /**
     * Both success types share one tag, which onDialogResult, like NeedReset, ignores. The two
     * write errors share a tag, so Retry writes again. Any other type returns with no dialog.
     */
    private fun showDialog(dialogType: DialogType) {
        val dialog = when (dialogType) {
            DialogType.ConfirmWrite -> AlertDialogFragment.create2(requireContext(), R.string.UsbSettingDialogApplyTag).apply {
                setMessage(this@UsbSerialNumberSettingFragment.getString(R.string.InterfaceSetting_AskApplyMessage))
                setPositiveLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Yes))
                setNegativeLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_No))
            }
            DialogType.SuccessReload, DialogType.SuccessNoReload -> AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog).apply {
                setMessage(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Success))
                setPositiveLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Ok))
            }
            DialogType.NeedReset -> AlertDialogFragment.create2(requireContext(), R.string.UsbSettingDialogIsNeedResetDialog).apply {
                setTitle(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Success))
                setMessage(this@UsbSerialNumberSettingFragment.getString(R.string.UsbSetting_NeedHardwareResetUsbDevice))
                setPositiveLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Ok))
            }
            DialogType.ReadError -> AlertDialogFragment.create2(requireContext(), R.string.UsbSettingDialogReadErrorTag).apply {
                setMessage(this@UsbSerialNumberSettingFragment.getString(R.string.Common_CommunicateError))
                setPositiveLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Retry))
                setNegativeLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Cancel))
            }
            DialogType.WriteError, DialogType.DetectMultipleUsbWriteError -> AlertDialogFragment.create2(requireContext(), R.string.UsbSettingDialogWriteErrorTag).apply {
                setMessage(this@UsbSerialNumberSettingFragment.getString(R.string.Common_CommunicateError))
                setPositiveLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Retry))
                setNegativeLabel(this@UsbSerialNumberSettingFragment.getString(R.string.Common_Cancel))
            }
            else -> return
        }
        // Applied to whichever dialog was built, so none of them is cancelable.
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    override fun onDialogResult(requestCode: Int, data: Intent) {
        // A positive answer is known by the presence of this extra, not by its value.
        val isPositive = data.hasExtra("bundle_label_positive")
        when (requestCode) {
            R.string.UsbSettingDialogApplyTag -> if (isPositive) viewModel.writeSetting()
            // A read error's Cancel finishes the activity, while a write error's Cancel only
            // closes the dialog.
            R.string.UsbSettingDialogReadErrorTag -> if (isPositive) viewModel.onClickReload() else sendAction("FinishActivity")
            R.string.UsbSettingDialogWriteErrorTag -> if (isPositive) viewModel.writeSetting()
            else -> Unit
        }
    }
}
