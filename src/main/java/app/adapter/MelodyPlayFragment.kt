/*
 * Lets the user choose a storage area, a sound number, a volume mode and a level, then sends a
 * play command through MelodyPlayer using the stored printer port. onViewCreated fills the
 * spinners and wires listeners that show or hide the number and volume controls as selections
 * change, and onResume reapplies both visibility rules. The play button reads all controls at
 * click time, shows progress, and reports success with a toast. On failure it opens a retry dialog
 * whose positive result calls playMelody again with the current selections.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast
import app.binding.FragmentMelodyRegisteredBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import app.printer.connection.MelodyPlayer
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.command.MelodySpeakerCommand
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import dialog.AlertDialogFragment

class MelodyPlayFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Eight labels, "0" to "7"; the selected position itself is sent as the sound number, so
     * position and label agree.
     */
    private val levelOptions: Array<String> = arrayOf("0", "1", "2", "3", "4", "5", "6", "7")
    private var binding: FragmentMelodyRegisteredBinding? = null
    private fun requireBinding() = binding!!

    /**
     * Logs the Play operation right after the request starts, not after it completes.
     */
    private fun onPlayClicked(view: View) {
        playMelody()
        logOperation(LoggerOperation.Play)
    }

    private fun playMelody() {
        // Positions 0 to 2 map to Default, Area1 and Area2; any other position falls back to
        // Default.
        val area = when(requireBinding().soundStorageAreaSpinner.selectedItemPosition) {
            0 -> MelodySpeakerCommand.Area.Default
            1 -> MelodySpeakerCommand.Area.Area1
            2 -> MelodySpeakerCommand.Area.Area2
            else -> MelodySpeakerCommand.Area.Default
        }

        // Sent even when the Default area is selected and this spinner is hidden.
        val number = requireBinding().soundNumberSpinner.selectedItemPosition
        // Position 0 means Default; every other position means Custom.
        val volumeType = when(requireBinding().soundVolumeSpinner.selectedItemPosition) {
            0 -> MelodySpeakerCommand.VolumeType.Default
            else -> MelodySpeakerCommand.VolumeType.Custom
        }
        // The seek bar value is sent even when the volume type is Default.
        val volume = requireBinding().soundVolumeSeekBar.progress

        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val portSetting = printerPreferences.getPrinterModel().printCapability.portSettings

        // Uses a timeout value of 10000, lower than the device query in the container.
        val settings = CommunicationSettings(portName, portSetting, 10000, requireContext())

        showProgress()
        // A new MelodyPlayer is created for each play request.
        MelodyPlayer().sendVolumeMelody(settings, area, number, volumeType, volume, object: MelodyPlayer.CompletionListener {
            override fun onError() {
                runWhenResumed {
                    hideProgress()

                    // The string id is the request code that onDialogResult matches to retry.
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.RegisteredMelodyPlayErrorDialog)
                    dialog.setMessage(getString(R.string.Common_CommunicateError))
                    dialog.setPositiveLabel(getString(R.string.Common_Retry))
                    dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                    dialog.setCancelable(false)
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()
                    Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateAreaVisibility() {
        // Position 0, the default area, hides the number spinner and its label.
        val visibility = if (requireBinding().soundStorageAreaSpinner.selectedItemPosition == 0) View.GONE else View.VISIBLE
        requireBinding().soundNumberSpinner.visibility = visibility
        requireBinding().soundNumberTextView.visibility = visibility
    }

    private fun updateVolumeVisibility() {
        // Position 0, the default volume, hides the seek bar and its value text.
        val visibility = if (requireBinding().soundVolumeSpinner.selectedItemPosition == 0) View.GONE else View.VISIBLE
        requireBinding().soundVolumeSeekBar.visibility = visibility
        requireBinding().soundVolumeTextView.visibility = visibility
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("Melody", "onViewCreated")
        binding = FragmentMelodyRegisteredBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Reapplies both rules so a restored selection shows the matching controls.
        updateAreaVisibility()
        updateVolumeVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("Melody", "onViewCreated")

        val areaAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.MelodySoundStorageAreaArray))
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireBinding().soundStorageAreaSpinner.adapter = areaAdapter
        requireBinding().soundStorageAreaSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // A null item view means nothing usable was selected, so visibility is left
                // unchanged.
                view ?: return
                updateAreaVisibility()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) { }
        }

        val numberAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, levelOptions)
        numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireBinding().soundNumberSpinner.adapter = numberAdapter

        // adding volume adapter
        val volumeAdapter = ArrayAdapter<String>(requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.MelodySoundVolumeArray)
        )
        volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireBinding().soundVolumeSpinner.adapter = volumeAdapter
        requireBinding().soundVolumeSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    view ?: return
                    updateVolumeVisibility()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        requireBinding().soundVolumeSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Mirrors the seek bar value as text, for example 12 shows "12".
                requireBinding().soundVolumeTextView.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Set after the listener is attached, so the value text starts at "12" as well.
        requireBinding().soundVolumeSeekBar.progress = 12

        requireBinding().soundPlayButton.setOnClickListener { onPlayClicked(it) }
    }

    /**
     * Only a positive answer to the play error dialog retries; cancel and every other request code
     * do nothing.
     */
    override fun onDialogResult(requestCode: Int, intent: Intent) {
        when(requestCode) {
            R.string.RegisteredMelodyPlayErrorDialog -> {
                val isPositive = intent.getBooleanExtra("bundle_label_positive", false)
                if (isPositive) playMelody()
            }
            else -> { }
        }
    }

}
