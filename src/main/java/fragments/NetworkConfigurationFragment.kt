/*
 * Edits the printer's DHCP flag, IP address, subnet mask and default gateway, each address shown
 * as four octet fields. onViewCreated starts readSettings, whose success fills the fields from
 * networkSettings.status. Apply opens a confirm dialog. A positive answer runs writeSettings,
 * which copies the fields into status before sending it. Every read or write result is shown as a
 * dialog whose tag routes the answer back through onDialogResult, to retry, write or finish the
 * activity.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.binding.FragmentDorviVikBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.lan.CloudPrntSettingsOperations
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.viewmodel.lan.DorviVikAldeRoViewModel
import dialog.AlertDialogFragment
import net.valteren.IpAddress

/**
 * ネットワーク設定画面。DHCP と IP アドレス、サブネットマスク、デフォルトゲートウェイを読み書きする。
 */
class NetworkConfigurationFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Holds a value only between onCreateView and onDestroyView; getBinding throws
     * IllegalArgumentException outside that span.
     */
    private var binding: FragmentDorviVikBinding? = null
    private fun getBinding(): FragmentDorviVikBinding = requireNotNull(binding)

    /**
     * Scoped to the host activity, so status outlives this fragment's view and is shared with any
     * fragment of that activity that asks for it.
     */
    private val viewModel: DorviVikAldeRoViewModel by activityViewModels()
    /**
     * Every read and write goes through this narrower interface of the same view model.
     */
    private val networkSettings: CloudPrntSettingsOperations get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDorviVikBinding.inflate(inflater, container, false)
        return getBinding().rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the address part of the layout is used here.
        getBinding().detailLayout.visibility = View.GONE
        getBinding().showDetailSwitch.visibility = View.GONE
        getBinding().networkConfigurationInitializeButton.visibility = View.GONE
        getBinding().dhcpTimeoutSwitch.visibility = View.GONE

        // With DHCP on, the fields are disabled, since writeSettings then keeps the stored
        // addresses and ignores the fields.
        getBinding().networkConfigurationDhcpSwitch.setOnCheckedChangeListener { _, isChecked ->
            setAddressFieldsEnabled(!isChecked)
        }
        getBinding().networkConfigurationApplyButton.setOnClickListener {
            // When isDoubleClick is true the tap does nothing.
            if (isDoubleClick) return@setOnClickListener
            // Nothing is written here; onDialogResult writes only on a positive answer to this
            // tag.
            val dialog = AlertDialogFragment.create2(requireContext(), R.string.NetworkConfigurationApplyConfirmDialog)
            dialog.setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
            dialog.setPositiveLabel(getString(R.string.Common_Yes))
            dialog.setNegativeLabel(getString(R.string.Common_No))
            dialog.showDialog(childFragmentManager)
        }

        readSettings()
        logOperation(LoggerOperation.Open)
    }

    private fun createCommunicationSettings(printerPreferences: PrinterPreferences) = CommunicationSettings(
        printerPreferences.getPortName(),
        printerPreferences.getPrinterModel().printCapability.portSettings,
        10000,
        requireContext()
    )

    private fun readSettings() {
        showProgress()
        val printerPreferences = PrinterPreferences(requireContext())
        // Both outcomes hide the progress shown above before any dialog or field is touched.
        networkSettings.queryFirmwareInfo(printerPreferences, createCommunicationSettings(printerPreferences), object : NetworkModel.NetworkListener {
            // The result flag is not checked; any success shows the settings.
            override fun onSuccess(result: Boolean) {
                runWhenResumed {
                    hideProgress()
                    showSettings()
                }
            }

            override fun onError(errorType: NetworkModel.NetworkErrorType) {
                runWhenResumed {
                    hideProgress()
                    // Retry reads again, while Cancel finishes the activity.
                    showErrorDialog(R.string.NetworkConfigurationReadErrorDialog)
                }
            }
        })
    }

    private fun showSettings() {
        val status = networkSettings.status
        // isDhcpEnabled may be null, and null counts as off, so the address fields stay enabled.
        getBinding().networkConfigurationDhcpSwitch.isChecked = status.isDhcpEnabled == true
        setOctets(status.ipAddress, ipAddressFields())
        setOctets(status.subnetMask, subnetMaskFields())
        setOctets(status.defaultGateway, defaultGatewayFields())
        setAddressFieldsEnabled(status.isDhcpEnabled != true)
    }

    private fun writeSettings() {
        val isDhcpEnabled = getBinding().networkConfigurationDhcpSwitch.isChecked
        val status = networkSettings.status
        networkSettings.status = if (isDhcpEnabled) {
            status.copy(isDhcpEnabled = true)
        } else {
            status.copy(
                isDhcpEnabled = false,
                ipAddress = toIpAddress(ipAddressFields()),
                subnetMask = toIpAddress(subnetMaskFields()),
                defaultGateway = toIpAddress(defaultGatewayFields())
            )
        }

        showProgress()
        networkSettings.writeSettings(PrinterPreferences(requireContext()), false, requireContext(), object : NetworkModel.NetworkListener {
            override fun onSuccess(result: Boolean) {
                runWhenResumed {
                    hideProgress()
                    // Not cancelable; any answer on this tag finishes the activity.
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.NetworkConfigurationSuccessDialog)
                    dialog.setMessage(getString(R.string.Common_Success))
                    dialog.setPositiveLabel(getString(R.string.Common_Ok))
                    dialog.setCancelable(false)
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onError(errorType: NetworkModel.NetworkErrorType) {
                runWhenResumed {
                    hideProgress()
                    showErrorDialog(R.string.NetworkConfigurationApplyErrorDialog)
                }
            }
        })
    }

    /**
     * Serves both read and apply errors; dialogId decides whether Retry reads or writes in
     * onDialogResult.
     */
    private fun showErrorDialog(dialogId: Int) {
        val dialog = AlertDialogFragment.create2(requireContext(), dialogId)
        dialog.setMessage(getString(R.string.Common_CommunicateError))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    override fun onDialogResult(requestCode: Int, data: Intent) {
        // A positive answer is known by the presence of this extra, not by its value.
        val isPositive = data.hasExtra("bundle_label_positive")
        when (requestCode) {
            R.string.NetworkConfigurationApplyConfirmDialog -> if (isPositive) writeSettings()
            // Confirm and apply error both write on a positive answer; a negative answer only
            // closes the dialog.
            R.string.NetworkConfigurationApplyErrorDialog -> if (isPositive) writeSettings()
            R.string.NetworkConfigurationReadErrorDialog -> if (isPositive) readSettings() else sendAction("FinishActivity")
            R.string.NetworkConfigurationSuccessDialog -> sendAction("FinishActivity")
            else -> Unit
        }
    }

    /**
     * Field order is octet order, and setOctets and toIpAddress rely on it.
     */
    private fun ipAddressFields() = with(getBinding()) {
        listOf(networkConfigurationIpAddressEditText1, networkConfigurationIpAddressEditText2,
            networkConfigurationIpAddressEditText3, networkConfigurationIpAddressEditText4)
    }

    private fun subnetMaskFields() = with(getBinding()) {
        listOf(networkConfigurationSubnetMaskEditText1, networkConfigurationSubnetMaskEditText2,
            networkConfigurationSubnetMaskEditText3, networkConfigurationSubnetMaskEditText4)
    }

    private fun defaultGatewayFields() = with(getBinding()) {
        listOf(networkConfigurationDefaultGatewayEditText1, networkConfigurationDefaultGatewayEditText2,
            networkConfigurationDefaultGatewayEditText3, networkConfigurationDefaultGatewayEditText4)
    }

    /**
     * Enables or disables all twelve address fields together.
     */
    private fun setAddressFieldsEnabled(enabled: Boolean) {
        (ipAddressFields() + subnetMaskFields() + defaultGatewayFields()).forEach { it.isEnabled = enabled }
    }

    private fun setOctets(address: IpAddress, fields: List<EditText>) {
        // A null address returns without touching the fields, so their old text stays. "10.0.0"
        // leaves the fourth field empty; parts beyond four are dropped.
        val octets = address.address?.split(".") ?: return
        fields.forEachIndexed { i, field -> field.setText(octets.getOrElse(i) { "" }) }
    }

    /**
     * A new IpAddress on each call, holding the field text joined as it stands.
     */
    private fun toIpAddress(fields: List<EditText>) = IpAddress().apply {
        setAddress(fields.joinToString(".") { it.text.toString() })
    }
}
