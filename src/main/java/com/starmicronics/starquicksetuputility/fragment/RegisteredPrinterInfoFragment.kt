/*
 * Shows the registered printer's identifier, connection and model label, MAC address and logo,
 * read from PrinterPreferences on every resume, then asks GetMaintenanceNotificationUseCase
 * whether cleaning or replacing is due and switches the status views to match. Tapping the card
 * opens printer search with every interface enabled. Tapping a maintenance row opens the matching
 * notification activity, using the bundle and title taken from UtilityMenu. The view binding
 * exists only between onCreateView and onDestroyView, and the maintenance check runs in the view's
 * lifecycle scope. Any failure other than cancellation falls back to the normal status display.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationCleaningActivity
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationReplacingActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.entities.MaintenanceNotificationType
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

import app.adapter.InjectedRegisteredPrinterInfoFragmentBase
import app.binding.RegisteredPrinterInfoBinding
import app.logo.PrinterPreferences
import app.printer.GetMaintenanceNotificationUseCase

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class RegisteredPrinterInfoFragment: InjectedRegisteredPrinterInfoFragmentBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy alive.
     */
    private var _binding: RegisteredPrinterInfoBinding? = null
    /**
     * Throws NullPointerException if read outside the view lifecycle, for example after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Used only by fetchMaintenanceStatus. As a lateinit property it throws
     * UninitializedPropertyAccessException if read before injection.
     */
    @Inject
    lateinit var getMaintenanceNotificationUseCase: GetMaintenanceNotificationUseCase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        _binding = RegisteredPrinterInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Preferences are read again on every resume, not once, so values saved while another
        // screen was in front show up when this one returns.
        val printerPreferences = PrinterPreferences(requireContext())

        // An empty identifier is treated as "no printer registered" and replaced by the localized
        // placeholder text.
        val identifier: String = if (printerPreferences.getIdentifier() != "") {
            printerPreferences.getIdentifier()
        } else {
            getString(R.string.RegisteredPrinterUndefined)
        }
        binding.identifierTextView.text = identifier

        // Example: with BLUETOOTH and isDisplayDetailModel true, the text is the found-BT label,
        // the model name, then the detail model in parentheses. When it is false, only the detail
        // model name follows the label. Any other interface type gives an empty string.
        binding.detailModelTextView.text = when (printerPreferences.getInterfaceType()) {
            InterfaceType.BLUETOOTH -> {
                if (printerPreferences.getPrinterModel().isDisplayDetailModel()) {
                    "${getString(R.string.PrinterSearch_FoundBT)} ${printerPreferences.getPrinterModel().displayName} (${printerPreferences.getPrinterDetailModel().displayName})"
                } else {
                    "${getString(R.string.PrinterSearch_FoundBT)} ${printerPreferences.getPrinterDetailModel().displayName}"
                }
            }
            InterfaceType.LAN -> {
                if (printerPreferences.getPrinterModel().isDisplayDetailModel()) {
                    "${getString(R.string.PrinterSearch_FoundLAN)} ${printerPreferences.getPrinterModel().displayName} (${printerPreferences.getPrinterDetailModel().displayName})"
                } else {
                    "${getString(R.string.PrinterSearch_FoundLAN)} ${printerPreferences.getPrinterDetailModel().displayName}"
                }
            }
            InterfaceType.USB -> {
                if (printerPreferences.getPrinterModel().isDisplayDetailModel()) {
                    "${getString(R.string.PrinterSearch_FoundUSB)} ${printerPreferences.getPrinterModel().displayName} (${printerPreferences.getPrinterDetailModel().displayName})"
                } else {
                    "${getString(R.string.PrinterSearch_FoundUSB)} ${printerPreferences.getPrinterDetailModel().displayName}"
                }
            }
            else -> {
                ""
            }
        }

        binding.macAddressTextView.text = printerPreferences.getMacAddress()

        // An UNDEFINED interface makes the identifier blink in the invalid colour.
        if (printerPreferences.getInterfaceType() == InterfaceType.UNDEFINED) {
            binding.identifierTextView.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.blink
                )
            )
            binding.identifierTextView.setTextColor(
                requireContext().getColor(
                    R.color.textInvalid
                )
            )
        } else {
            // Resetting the animation and colour is needed because the same view may still carry
            // the blink from an earlier resume when it was undefined.
            binding.identifierTextView.clearAnimation()
            binding.identifierTextView.setTextColor(requireContext().getColor(R.color.text))
        }

        binding.modelImageView.setImageResource(printerPreferences.getPrinterModel().logoId)
        // Runs after the static fields are filled. It launches its own coroutine, so onResume does
        // not wait for it.
        fetchMaintenanceStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole root layout is the tap target for choosing a printer.
        binding.rootLayout.setOnClickListener {
            openPrinterSearch(it)
        }

        binding.maintenanceCleaning.setOnClickListener {
            openCleaningNotification(it)
        }

        binding.maintenanceReplacing.setOnClickListener {
            openReplacingNotification(it)
        }
    }

    private fun openPrinterSearch(v: View?) {
        // Returns without opening anything when isDoubleClick is true.
        if (isDoubleClick) {
            return
        }
        // All four flags are true, so search covers Bluetooth, LAN and USB and also allows media
        // setting configuration.
        val bundle = Bundle()
        bundle.putBoolean(
            PrinterSearchFragment.BundleKey.BLUETOOTH.key, true
        )
        bundle.putBoolean(
            PrinterSearchFragment.BundleKey.LAN.key, true
        )
        bundle.putBoolean(
            PrinterSearchFragment.BundleKey.USB.key, true
        )
        bundle.putBoolean(
            PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true
        )
        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java)

        // The title and log event both come from MenuId.SelectPrinter, as its string form and its
        // log event name.
        bundle.putString(BaseActivity.BaseBundle.Title.key, MenuId.SelectPrinter.toString())
        bundle.putString(BaseActivity.BaseBundle.LogEvent.key, MenuId.SelectPrinter.toLogEventName())
        intent.putExtras(bundle)
        startActivity(intent)
        // Called after startActivity so the custom open animation replaces the default transition.
        requireActivity().overridePendingTransition(R.anim.open_in_anim, R.anim.open_out_anim)
    }

    private fun openCleaningNotification(v: View?) {
        val intent = Intent(
            requireActivity().applicationContext,
            MaintenanceNotificationCleaningActivity::class.java
        )

        // The !! throws if UtilityMenu has no Cleaning entry. The title is added to the menu
        // content's own bundle before it is copied into the intent.
        val menuContent = UtilityMenu().getMenuContent(MenuId.Cleaning)!!
        val bundle = menuContent.bundle
        bundle.putString(BaseFragment.BaseBundle.Title.key, menuContent.menuTitle)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openReplacingNotification(v: View?) {
        val intent = Intent(
            requireActivity().applicationContext,
            MaintenanceNotificationReplacingActivity::class.java
        )

        // Same flow as the cleaning handler, but with the Replacing menu entry and activity.
        val menuContent = UtilityMenu().getMenuContent(MenuId.Replacing)!!
        val bundle = menuContent.bundle
        bundle.putString(BaseFragment.BaseBundle.Title.key, menuContent.menuTitle)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Returns the launched Job. Because it uses viewLifecycleOwner's scope, the coroutine is
     * cancelled when the view is destroyed.
     */
    fun fetchMaintenanceStatus() = viewLifecycleOwner.lifecycleScope.launch {
        // Shows the normal status and hides every maintenance notice
        fun showDefault() {
            binding.normalStatusView.isVisible = true
            binding.cleaningStatusView.isGone = true
            binding.replacingStatusView.isGone = true
            binding.maintenanceReplacing.isGone = true
            binding.maintenanceCleaning.isGone = true
            binding.maintenanceBorder.isGone = true
        }

        try {
            val supportsMaintenance = PrinterPreferences(requireContext())
                .getPrinterDetailModel().statusCapability.supportsMaintenanceNotification()

            val cleaning = UtilityMenu().containsMenu(MenuId.Cleaning)
            val replacing = UtilityMenu().containsMenu(MenuId.Replacing)

            // Notices are skipped when the detail model cannot report maintenance, or when the
            // menu offers neither Cleaning nor Replacing.
            if (!supportsMaintenance || (!cleaning && !replacing)) {
                showDefault()
                return@launch
            }

            // The use case is queried only after both checks above pass.
            val status = getMaintenanceNotificationUseCase.getMaintenanceNotification()

            // A status is shown only if its menu entry exists. For example, a Replacing status
            // with no Replacing menu falls through to showDefault.
            if (status == MaintenanceNotificationType.Cleaning && cleaning) {
                binding.normalStatusView.isGone = true
                binding.cleaningStatusView.isVisible = true
                binding.replacingStatusView.isGone = true
                binding.maintenanceReplacing.isGone = true
                binding.maintenanceCleaning.isVisible = true
                binding.maintenanceBorder.isVisible = true

                // The row text uses the menu title, so it matches the title the opened activity
                // receives.
                val menuContent = UtilityMenu().getMenuContent(MenuId.Cleaning)
                binding.maintenanceCleaningText.text = menuContent!!.menuTitle
            } else if (status == MaintenanceNotificationType.Replacing && replacing) {
                binding.normalStatusView.isGone = true
                binding.cleaningStatusView.isGone = true
                binding.replacingStatusView.isVisible = true
                binding.maintenanceReplacing.isVisible = true
                binding.maintenanceCleaning.isGone = true
                binding.maintenanceBorder.isVisible = true

                val menuContent = UtilityMenu().getMenuContent(MenuId.Replacing)
                binding.maintenanceReplacingText.text = menuContent!!.menuTitle
            } else {
                showDefault()
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown so the coroutine ends normally when the view goes away,
            // instead of calling showDefault on a binding that is already null.
            if (ex is CancellationException) throw ex
            // Any other error, such as a failed status query, leaves the screen showing normal
            // status.
            showDefault()
        }
    }
}
