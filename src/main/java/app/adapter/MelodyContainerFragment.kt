/*
 * Shows one of two child melody panels, or a mask over both, depending on a query to the printer's
 * attached external device and on the user's radio selection. The query starts in onCreate and
 * reports back through a listener. A completed query sets isRegistered and refreshes the panels. A
 * timeout or a wrong device opens a dialog, and that dialog's result comes back through
 * onDialogResult to either query again or send an action. All showing and hiding goes through
 * updateMelodyViews, which runs on resume, on radio changes once the speaker is registered, and
 * after each completed query.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MelodyBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import dialog.AlertDialogFragment

/**
 * Also receives the results of its own error dialogs, keyed by the string resource id used to
 * create each one.
 */
class MelodyContainerFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Fixed tags let onCreateView find the children that the fragment manager restored, so they
     * are not added a second time after recreation.
     */
    private companion object {
        const val receivedTag = "tagReceivedFragment"
        const val registeredTag = "tagRegisteredFragment"
    }

    /**
     * Assigned in onCreateView, either freshly created or recovered by tag.
     */
    private lateinit var receivedMelodyFragment: MelodyTestFragment
    private lateinit var registeredMelodyFragment: MelodyPlayFragment
    /**
     * True only after a completed query reports the expected speaker model; reset to false when
     * each query starts and on timeout.
     */
    private var isRegistered: Boolean = false
    private var binding: MelodyBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; outside that window this throws.
     */
    private fun requireBinding() = binding!!

    /**
     * Radio changes are ignored while unregistered, so the mask stays up whatever is selected.
     */
    private fun onModeChanged(radioGroup: RadioGroup, id: Int) {
        if (isRegistered) { updateMelodyViews(id) }
    }

    private fun showCommunicationError() {
        // The string id doubles as the request code that onDialogResult matches to offer retry or
        // cancel.
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.MelodySpeakerCommunicationErrorDialog)
        dialog.setMessage(getString(R.string.MelodySpeakerCommunicationFailed))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    private fun showNotConnectedError() {
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.MelodySpeakerNotConnectErrorDialog)
        dialog.setTitle(getString(R.string.MelodySpeakerNotConnectedTitle))
        dialog.setMessage(getString(R.string.MelodySpeakerNotConnectedMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Has only an OK button; onDialogResult sends the error action for this dialog whatever the
     * result.
     */
    private fun showNotSupportedError() {
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.MelodySpeakerNotSupportedErrorDialog)
        dialog.setMessage(getString(R.string.MelodySpeakerNotSupportedMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Example: unregistered gives mask shown, registered panel hidden and received panel hidden at
     * the end; registered radio checked gives mask hidden, registered shown and received hidden;
     * any other id gives mask hidden, registered hidden and received shown, then returns early.
     */
    private fun updateMelodyViews(checkedId: Int) {
        // Without a view, requireBinding would throw, so nothing is changed.
        view ?: return

        val registeredContainer: ConstraintLayout?
        val receivedContainer: ConstraintLayout?
        if (isRegistered == false) {
            // No usable speaker: cover the controls and hide both melody panels
            requireBinding().maskButton.visibility = View.VISIBLE

            // The lookup yields null until the child's view has been created, and then the
            // visibility change is skipped.
            registeredContainer = registeredMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.registeredMelodyContainer)
            registeredContainer?.visibility = View.GONE

            receivedContainer = receivedMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.receivedMelodyContainer)
            // If the received panel is not inflated yet, stop here; otherwise the value is
            // smart-cast to non-null for the shared hide at the end.
            receivedContainer ?: return

        } else if (checkedId == R.id.melodyRegisteredRadioButton) {
            requireBinding().maskButton.visibility = View.GONE

            registeredContainer = registeredMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.registeredMelodyContainer)
            registeredContainer?.visibility = View.VISIBLE

            receivedContainer = receivedMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.receivedMelodyContainer)
            receivedContainer ?: return

        } else {
            requireBinding().maskButton.visibility = View.GONE

            registeredContainer = registeredMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.registeredMelodyContainer)
            registeredContainer?.visibility = View.GONE

            receivedContainer = receivedMelodyFragment.view?.findViewById<ConstraintLayout?>(R.id.receivedMelodyContainer)
            receivedContainer?.visibility = View.VISIBLE

            // Returns early so the shared hide below does not undo the received panel just shown.
            return
        }
        // Reached only from the first two branches, which both hide the received panel.
        receivedContainer.visibility = View.GONE
    }

    private fun queryDeviceInfo() {
        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val portSetting = printerPreferences.getPrinterModel().printCapability.portSettings
        // Timeout value of 15000, passed to CommunicationSettings alongside the stored port name
        // and port settings.
        val timeout = 15000
        val settings = CommunicationSettings(portName, portSetting, timeout, requireContext())

        val info = FirmwareInfo()

        // Cleared before the request so that a retry starts from the unregistered state.
        isRegistered = false

        showProgress()
        // Only external device information is requested.
        info.readFirmwareInfo(settings, listOf(FirmwareInfo.RequestType.ExternalDeviceInformation), object: FirmwareInfo.FirmwareInfoListener {
            override fun onTimeout(result: Boolean) {
                runWhenResumed {
                    hideProgress()

                    isRegistered = false

                    // A true result leads to the OK-only not-supported dialog; false leads to the
                    // communication error dialog, which offers retry.
                    if (result) { showNotSupportedError() }
                    else { showCommunicationError() }
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()

                    // Only an attached MCS10 speaker enables the melody controls
                    val model = info.externalDeviceValue(FirmwareInfo.ExternalDeviceInformation.ExternalDeviceModel)
                    // Case-insensitive equality check; any other value, including an empty one,
                    // leaves the speaker unregistered and shows the not-connected dialog.
                    if (model.compareTo("MCS10", true) == 0) isRegistered = true
                    else {
                        isRegistered = false
                        showNotConnectedError()
                    }

                    // Applies the new registration state using whichever radio button is currently
                    // checked.
                    updateMelodyViews(requireBinding().melodyRadioGroup.checkedRadioButtonId)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The query starts before any view exists; the callbacks rely on the binding being present
        // by the time they run.
        queryDeviceInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MelodyBinding.inflate(inflater, container, false)

        val existingReceivedMelodyFragment = childFragmentManager.findFragmentByTag(receivedTag) as MelodyTestFragment?
        val existingRegisteredMelodyFragment = childFragmentManager.findFragmentByTag(registeredTag) as MelodyPlayFragment?

        if (existingReceivedMelodyFragment == null) {
            // Both children receive this fragment's arguments.
            receivedMelodyFragment = MelodyTestFragment().apply { arguments = this@MelodyContainerFragment.arguments }
            registeredMelodyFragment = MelodyPlayFragment().apply { arguments = this@MelodyContainerFragment.arguments }

            // Both children go into the same container and stay there; updateMelodyViews toggles
            // their inner containers instead of replacing fragments.
            childFragmentManager.beginTransaction().apply {
                add(R.id.melodyContainer, receivedMelodyFragment, receivedTag)
                add(R.id.melodyContainer, registeredMelodyFragment, registeredTag)
            }.commit()
        }
        else if (existingRegisteredMelodyFragment != null) {
            receivedMelodyFragment = existingReceivedMelodyFragment
            registeredMelodyFragment = existingRegisteredMelodyFragment
        }

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it does not outlive the view.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val view = view ?: return

        // Reapplies visibility on resume, when the children's views may now exist.
        updateMelodyViews(requireBinding().melodyRadioGroup.checkedRadioButtonId)

        val radioGroup = view.findViewById<View>(R.id.melodyRadioGroup) as RadioGroup
        // Set again on each resume, replacing the previous listener.
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId -> onModeChanged(group, checkedId) } )
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // A missing extra reads as false, so it is treated like cancel.
        val isPositive = intent.getBooleanExtra("bundle_label_positive", false)
        when(requestCode) {
            R.string.MelodySpeakerCommunicationErrorDialog,
            R.string.MelodySpeakerNotConnectErrorDialog -> if (isPositive) queryDeviceInfo() else sendAction("PrinterCommunicateError")
            R.string.MelodySpeakerNotSupportedErrorDialog -> sendAction("PrinterCommunicateError")
            else -> { }
        }
    }

}
