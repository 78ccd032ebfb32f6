/*
 * Runs a firmware update screen: the user enters a passcode, the shared view model fetches a
 * firmware list, the user picks a file and confirms, and progress and results come back as UI
 * changes. LiveData for the list, the firmware name and the update state is observed against the
 * view lifecycle. One-shot dialog events are collected from a flow and turned into
 * AlertDialogFragments keyed by string resource ids. onDialogResult matches those same ids to
 * retry, start an update or send an action to the host. Which of the two progress indicators is
 * visible is decided by the current state alone.
 */
package app.firmwareupdate

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentFirmwareUpdateBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel
import com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel.DialogType
import com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel.ViewState
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.launch

/**
 * Receives dialog answers through DialogResultListener, so each dialog built in setDialogEvent
 * must use a dialogId that onDialogResult also matches, or its answer is dropped.
 */
class FirmwareUpdateAldeRoFragment :
    ConfigBaseFragment(),
    DialogResultListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so nothing holds the view hierarchy
     * after the view is torn down.
     */
    private var binding: FragmentFirmwareUpdateBinding? = null
    /**
     * Throws if read outside the view's lifetime, for example from a callback that runs after
     * onDestroyView has set binding to null.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Scoped to the activity, so the list, state and selection survive when this fragment's view
     * is recreated.
     */
    private val viewModel: FirmwareUpdateAldeRoViewModel by activityViewModels()

    /**
     * Built once in onCreate and reattached to each new ListView in observeFirmwareList, so its
     * contents carry across view recreation.
     */
    private lateinit var firmwareListAdapter: FirmwareListAdapter
    /**
     * Horizontal 0–100 dialog used only while firmware is being sent; lateinit, so it must not be
     * touched before onCreate.
     */
    private lateinit var progressBarDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts empty; the firmwareList observer fills it once a view exists.
        firmwareListAdapter = FirmwareListAdapter(requireContext(), emptyList())
        setEnabledDialog(false)
        // Created with the activity as context, so the same instance outlives the fragment's
        // views; onDestroyView only dismisses it.
        progressBarDialog = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage(getString(R.string.Common_Communicating))
            setCancelable(false)
            // Matches the percent scale that ViewState.Sending writes into progress.
            max = 100
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Stored before requireBinding is read on the next line, which would otherwise throw.
        val fragment = FragmentFirmwareUpdateBinding.inflate(inflater, container, false)
        binding = fragment
        return requireBinding.root
    }

    override fun onDestroyView() {
        // The state observer shows the dialog again from the current state once a new view exists.
        progressBarDialog.dismiss()
        super.onDestroyView()
        // Cleared after super so any later requireBinding call fails fast instead of touching a
        // detached view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeFirmwareList sets the adapter before bindListClick attaches the click handler, so
        // clicks always index into the adapter's current list.
        observeFirmwareList()
        observeStatusText()
        observeUpdateState()
        setDialogEvent()
        bindInputButton()
        bindListClick()
    }

    // ── Observe: 어댑터 갱신 ──────────────────────────────────────────────

    private fun observeFirmwareList() {
        // Attached before observing so the first emitted list reaches an adapter already bound to
        // the ListView.
        requireBinding.listView.adapter = firmwareListAdapter
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the latest
        // value is redelivered to the next view.
        viewModel.firmwareList.observe(viewLifecycleOwner) { list ->
            firmwareListAdapter.updateList(list!!)
        }
    }

    // ── Observe: 현재 펌웨어 이름 텍스트 ────────────────────────────────

    private fun observeStatusText() {
        // Shows the name kept in the view model; the UpdateRecommend dialog reads the same value.
        viewModel.customFirmwareName.observe(viewLifecycleOwner) { name ->
            requireBinding.firmwareVersionText.text = name
        }
    }

    // ── Observe: 통신 / 업데이트 상태 → 프로그레스바 ────────

    private fun observeUpdateState() {
        // Each branch leaves at most one indicator visible. Idle hides both, the non-Sending
        // states use the base-class progress with a state-specific message, and Sending uses the
        // horizontal dialog.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Dismissing both covers a switch to Idle from either a base-progress state or
                // Sending.
                ViewState.Idle -> {
                    hideProgress()
                    progressBarDialog.dismiss()
                }
                // Loading, Updating and Completed differ only in the message, for example Updating
                // shows the downloading text.
                ViewState.Loading -> {
                    progressBarDialog.dismiss()
                    getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))
                    showProgress()
                }
                ViewState.Updating -> {
                    progressBarDialog.dismiss()
                    getProgressDialog()?.setMessage(getString(R.string.FirmwareUpdate_StateInDownloading))
                    showProgress()
                }
                ViewState.Completed -> {
                    progressBarDialog.dismiss()
                    getProgressDialog()?.setMessage(getString(R.string.FirmwareUpdate_StateInParsing))
                    showProgress()
                }
                is ViewState.Sending -> {
                    // The base progress is hidden so only the percent dialog shows while sending.
                    hideProgress()
                    progressBarDialog.setMessage(getString(R.string.FirmwareUpdate_StateInSending))
                    // A Sending(40) state puts the bar at 40 of 100; later Sending states move it
                    // along.
                    progressBarDialog.progress = state.percent
                    // Runs on every percent change; calling show on a dialog that is already
                    // showing keeps the same dialog on screen.
                    progressBarDialog.show()
                }
            }
        }
    }

    // ── Observe: 대화상자 트리거 이벤트 → 대화상자 표시 ─────────────────

    private fun setDialogEvent() {
        // dialogEvents 를 수신하기 위해 LifecycleOwner 의 CoroutineScope 를 사용
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so dialogs are only shown to childFragmentManager while the fragment is
            // started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // take() yields the dialog type or null; a null event is skipped, so a type that
                // has been taken is not shown again when collection restarts.
                viewModel.dialogEvents.collect { event ->
                    val dialogType = event.take() ?: return@collect  // null 이면 무시
                    // dialogId is a string resource id that doubles as the request code read back
                    // in onDialogResult.
                    when (dialogType) {
                        DialogType.ConfirmUpdate -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateConfirmDialog,
                            )
                            dialog.setTitle(getString(R.string.Common_Confirm))
                            // The message is filled in with viewModel.selectedFileName as it is
                            // when the event arrives.
                            dialog.setMessage(String.format(
                                getString(R.string.FirmwareUpdate_ConfirmUpdateFile),
                                viewModel.selectedFileName,
                            ))
                            dialog.setPositiveLabel(getString(R.string.Common_Yes))
                            dialog.setNegativeLabel(getString(R.string.Common_No))
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.UpdateRecommend -> {
                            val customName = viewModel.customFirmwareName.value
                            // Uses the first list entry's MainVersion; if the list is null or
                            // empty, an empty string goes into the message instead.
                            val mainVersion = viewModel.firmwareList.value?.firstOrNull()?.MainVersion ?: ""
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateShouldUpdateNewFirmwareDialog,
                            )
                            dialog.setMessage(String.format(
                                getString(R.string.FirmwareUpdate_ShouldUpdate),
                                customName, mainVersion,
                            ))
                            dialog.setPositiveLabel(getString(R.string.FirmwareUpdate_Update))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            // Not cancellable, so the user must pick Update or Cancel.
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.NotNeedUpdate -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateNotNeedUpdateNewFirmwareDialog,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_NotNeedUpdate))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.setCancelable(true)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.StartUpdating -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateStartUpdate,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_StateInUpdating))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.CustomFirmware -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateCustomFirmwareDialog,
                            )
                            dialog.setTitle(getString(R.string.FirmwareUpdate_DetectCustomFirmwareTitle))
                            dialog.setMessage(getString(R.string.FirmwareUpdate_DetectCustomFirmwareMessage))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.PasswordError -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.PasswordErrorDialogTag,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_InvalidCode))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.InitialCommunicationError -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateFirmwareInfoErrorDialog,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_CommunicationFailed))
                            dialog.setPositiveLabel(getString(R.string.Common_Retry))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.SendFirmwareError -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateSendFirmwareErrorDialog,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_FailToWrite))
                            dialog.setPositiveLabel(getString(R.string.Common_Retry))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.DownloadFirmwareListError,
                        DialogType.DownloadFirmwareDataError -> {
                            // Both download errors share one layout but get different ids:
                            // DownloadFirmwareListError maps to GetListErrorDialog, so Retry
                            // refetches the list, while DownloadFirmwareDataError maps to
                            // DownloadErrorDialog, so Retry restarts the update.
                            val requestCode = if (dialogType == DialogType.DownloadFirmwareListError)
                                R.string.FirmwareUpdateGetListErrorDialog
                            else
                                R.string.FirmwareUpdateDownloadErrorDialog
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = requestCode,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_FailToCommunicateCloud))
                            dialog.setPositiveLabel(getString(R.string.Common_Retry))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        DialogType.AldeRoParseError -> {
                            val dialog = AlertDialogFragment.create2(
                                context = requireContext(),
                                dialogId = R.string.FirmwareUpdateAldeRoParseError,
                            )
                            dialog.setMessage(getString(R.string.FirmwareUpdate_FailToParseFromPrinter))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                        else -> Unit // 위 분기 이외의 이벤트는 처리하지 않음
                    }
                }
            }
        }
    }

    // ── 입력 버튼: 암호 입력 → 펌웨어 목록 다운로드 요청 ────────────────

    private fun bindInputButton() {
        // The passcode is read at click time and passed as typed, with no check for an empty
        // field.
        requireBinding.passCodeSendButton.setOnClickListener {
            val code = requireBinding.passCodeEditText.text.toString()
            viewModel.fetchFirmwareList(code)
            // Logged once the fetch is requested, before its outcome is known.
            logOperation(LoggerOperation.InputCodeYes)
        }
    }

    // ── 펌웨어 목록 아이템 클릭: 선택 ────────────

    private fun bindListClick() {
        // The row position is passed straight through; the view model maps it to a file using the
        // list it published.
        requireBinding.listView.setOnItemClickListener { _, _, position, _ ->
            viewModel.onSelectFile(position)
        }
    }

    // ── 대화상자 결과 수신: requestCode 기준 처리 ───────────────────────

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // An answer counts as positive only when the result intent carries the positive-label
        // extra; negative and dismissed answers both count as not positive.
        val isPositive = intent.hasExtra("bundle_label_positive")
        // Each case must match a dialogId used in setDialogEvent; unmatched request codes are
        // ignored.
        when (requestCode) {
            R.string.FirmwareUpdateConfirmDialog -> {
                if (isPositive) {
                    viewModel.updateFirmware()
                    logOperation(LoggerOperation.Update)
                }
            }
            R.string.FirmwareUpdateShouldUpdateNewFirmwareDialog -> {
                if (isPositive) {
                    // Updates to the first list entry rather than the selected file. If the list
                    // is null or empty, no update starts, but the Update operation is still
                    // logged.
                    val fileName = viewModel.firmwareList.value?.firstOrNull()?.FileName
                    fileName?.let { viewModel.updateFirmware(it) }
                    logOperation(LoggerOperation.Update)
                }
            }
            // Sent for any answer; the dialog has only an OK button and cannot be cancelled.
            R.string.FirmwareUpdateStartUpdate -> sendAction("FinishActivity")
            R.string.FirmwareUpdateFirmwareInfoErrorDialog -> {
                // Retry asks again for the printer's firmware information; any other answer sends
                // the host to its communication-error handling.
                if (isPositive) viewModel.fetchInitialFirmwareInformation()
                else sendAction("PrinterCommunicateError")  // 취소 → 통신 오류 화면
            }
            R.string.FirmwareUpdateSendFirmwareErrorDialog -> {
                // Retry calls updateFirmware with no arguments, the same call the confirm dialog
                // makes.
                if (isPositive) viewModel.updateFirmware()
            }
            R.string.FirmwareUpdateGetListErrorDialog -> {
                // Retry calls fetchFirmwareList without a code, unlike the send button, which
                // passes the typed passcode.
                if (isPositive) viewModel.fetchFirmwareList()
            }
            R.string.FirmwareUpdateDownloadErrorDialog -> {
                if (isPositive) viewModel.updateFirmware()
            }
            // As with StartUpdate, any answer to the parse-error dialog asks the host to finish
            // the activity.
            R.string.FirmwareUpdateAldeRoParseError -> sendAction("FinishActivity")
        }
    }
}
