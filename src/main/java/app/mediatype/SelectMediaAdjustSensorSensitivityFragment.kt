/*
 * Shows the sensor sensitivity adjustment step of a media type setup flow, choosing its
 * instruction text from the media type held in a view model shared across the activity. While the
 * view is at least STARTED, it collects two event flows from that view model: one swaps in the
 * next step's fragment, the other shows alert dialogs. Each dialog carries a string resource id as
 * its request code, and onDialogResult uses that id to choose between retrying in the view model
 * or sending an action. Back presses open a terminate confirmation dialog, but only while the
 * fragment is resumed.
 */
package app.mediatype

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLabelAdjustSensorSensitivityBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementing DialogResultListener is how dialogs shown on childFragmentManager report back,
 * matched by the resource id passed to create2.
 */
class SelectMediaAdjustSensorSensitivityFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; _binding throws if read outside that
     * window, for example from a coroutine that outlives the view.
     */
    private var binding: FragmentLabelAdjustSensorSensitivityBinding? = null
    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Scoped to the activity, so the media type chosen on an earlier screen is visible here and
     * the same instance survives the fragment replacements made below.
     */
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    private val _binding: FragmentLabelAdjustSensorSensitivityBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLabelAdjustSensorSensitivityBinding.inflate(inflater, container, false)

        // Registered against viewLifecycleOwner, so the callback is removed with the view and a
        // recreated view gets a fresh one.
        backPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                showTerminateDialog()
            }

        return _binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to stop views from being
        // held after destruction.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // While paused, back presses on this view skip the terminate dialog and go to the next
        // handler.
        backPressedCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        // Restores the terminate dialog on back press once the fragment is in the foreground
        // again.
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both disk and memory caching are turned off, so the drawable is decoded again on each
        // view creation.
        Glide.with(this).load(R.drawable.label_after_adjusting)
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(_binding.sensitivityImage)

        // The !! throws if no media type was set before this screen. LinerlessLabel gets the
        // remove-paper message, the four listed types get the general message, and any other value
        // keeps the layout's own text.
        when (viewModel.mediaTypeLiveData.value!!) {
            PrinterControlMediaType.LinerlessLabel -> {
                _binding.sensitivityMessage.setText(R.string.LabelSetting_AdjustSensorSensitivityRemovePaperMessage)
            }

            PrinterControlMediaType.Receipt, PrinterControlMediaType.ContinuousLabel,
            PrinterControlMediaType.Default, PrinterControlMediaType.DieCutLabel -> {
                _binding.sensitivityMessage.setText(R.string.LabelSetting_AdjustSensorSensitivityMessage)
            }

            else -> {
            }
        }

        // Both collectors are bound to the view lifecycle; repeatOnLifecycle cancels collection
        // below STARTED and restarts it on return.
        observeReplaceEvents()
        observeDialogEvents()
    }

    /**
     * 画面遷移
     */
    private fun observeReplaceEvents(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events whose take() yields null are skipped; other ReplaceType values fall
                // through with no effect.
                viewModel.replacesFlow.collect { event ->
                    event.take()?.let { type ->
                        when (type) {
                            SelectMediaTypeViewModel.ReplaceType.TestPrint,
                            SelectMediaTypeViewModel.ReplaceType.CheckPrintout,
                            SelectMediaTypeViewModel.ReplaceType.Complete -> {
                                // The outer branch admits only three types, so the else here maps
                                // Complete alone.
                                val target: BaseFragment = when (type) {
                                    SelectMediaTypeViewModel.ReplaceType.TestPrint -> SelectMediaTestPrintFragment()
                                    SelectMediaTypeViewModel.ReplaceType.CheckPrintout -> SelectMediaCheckPrintoutFragment()
                                    else -> SelectMediaCompleteFragment()
                                }

                                // Replaces this fragment in the parent's container with enter,
                                // exit, pop-enter and pop-exit animations; no back stack entry is
                                // added.
                                parentFragmentManager.beginTransaction().setCustomAnimations(
                                    R.anim.open_in_anim,
                                    R.anim.open_out_anim,
                                    R.anim.close_in_anim,
                                    R.anim.close_out_anim
                                ).replace(R.id.container, target).commit()
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ダイアログ表示
     */
    private fun observeDialogEvents(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogsFlow.collect { event ->
                    event.take()?.let { type ->
                        when (type) {
                            SelectMediaTypeViewModel.DialogType.ContactSupport -> {
                                // Tagged LabelSetting_ContactSupportTag, so its OK press is routed
                                // in onDialogResult; the operation log entry is written as soon as
                                // the dialog is shown.
                                AlertDialogFragment.create2(
                                    requireActivity(),
                                    R.string.LabelSetting_ContactSupportTag
                                ).setMessage(getString(R.string.LabelSetting_Failure_Message))
                                    .setPositiveLabel(getString(R.string.Common_Ok))
                                    .showDialog(childFragmentManager)

                                logOperation(LoggerOperation.NeedSupport)
                            }

                            SelectMediaTypeViewModel.DialogType.CommunicationError -> {
                                // Not cancelable, so the user must choose Retry or Cancel, both
                                // handled under CommonFailureDialog.
                                AlertDialogFragment.create2(
                                    requireActivity(),
                                    R.string.CommonFailureDialog
                                ).setMessage(getString(R.string.Common_CommunicateError))
                                    .setPositiveLabel(getString(R.string.Common_Retry))
                                    .setNegativeLabel(getString(R.string.Common_Cancel))
                                    .apply { setCancelable(false) }
                                    .showDialog(childFragmentManager)
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Positive is decided only by whether this extra key is present, not by its value.
        val isPositive = intent.hasExtra("bundle_label_positive")

        when (requestCode) {
            R.string.CommonConfirmDialog -> {
                if (isPositive) {
                    sendAction("FinishActivity")
                }
            }

            R.string.CommonFailureDialog -> {
                if (isPositive) {
                    // Retry runs the adjustment again in the view model, whose result returns
                    // through the same flows; Cancel sends PrinterCommunicateError.
                    viewModel.adjustSensorSensitivity()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }

            R.string.LabelSetting_ContactSupportTag -> {
                if (isPositive) {
                    sendAction("FinishActivity")
                }
            }
        }
    }

    private fun showTerminateDialog() {
        // Cancelable, unlike the failure dialog; only Yes acts, sending FinishActivity through the
        // CommonConfirmDialog branch, while No or dismissal leaves the screen as it is.
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog)
            .setMessage(getString(R.string.LabelSetting_Terminate))
            .setPositiveLabel(getString(R.string.Common_Yes))
            .setNegativeLabel(getString(R.string.Common_No)).apply { setCancelable(true) }
            .showDialog(childFragmentManager)
    }
}
