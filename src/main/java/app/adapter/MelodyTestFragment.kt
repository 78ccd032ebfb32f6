/*
 * Plays a bundled WAV asset on the printer's melody speaker, using a chosen sound file and volume.
 * onViewCreated fills the file and volume spinners, links the seek bar to its numeric label and
 * hooks the play button to playMelody. playMelody opens the asset, hands it to a new MelodyPlayer
 * and reports the outcome through a toast or a dialog. The communication-error dialog offers
 * Retry, which onDialogResult turns into another playMelody call with the current selections.
 */
package app.adapter

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast
import app.binding.MelodyReceivedDataBinding
import app.connect.CommunicationSettings
import dialog.AlertDialogFragment
import app.logo.PrinterPreferences
import app.printer.connection.MelodyPlayer
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.command.MelodySpeakerCommand
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import java.io.FileNotFoundException

/**
 * Receives Retry or Cancel from the play-error dialog through onDialogResult; the wrong-format
 * dialog uses a request code that onDialogResult has no branch for.
 */
class MelodyTestFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    private var _binding: MelodyReceivedDataBinding? = null
    /**
     * Throws if read while _binding is null, between onDestroyView and the next onCreateView.
     */
    private val binding get() = _binding!!

    private fun playMelody() {
        // Position 0 selects the Default volume type and any other position selects Custom; the
        // seek bar value is passed in both cases.
        val volumeType = when (binding.soundVolumeSpinner.selectedItemPosition) {
            0 -> MelodySpeakerCommand.VolumeType.Default
            else -> MelodySpeakerCommand.VolumeType.Custom
        }
        val volume = binding.soundVolumeSeekBar.progress
        val printerPreferences = PrinterPreferences(requireContext())
        val portSetting = printerPreferences.getPrinterModel().printCapability.portSettings
        val setting = CommunicationSettings(
            printerPreferences.getPortName(), portSetting, 10000, requireContext()
        )

        // make path
        val path =
            String.format("sound/sound%d.wav", binding.soundFileSpinner.selectedItemPosition)
        // The spinner index maps straight to the asset name: position 2 opens sound/sound2.wav, so
        // the order of MelodySoundFileArray must match the numbered assets.
        val inputStream = try {
            requireContext().resources.assets.open(path, AssetManager.ACCESS_STREAMING)
        } catch (e: FileNotFoundException) {
            // A missing asset shows a toast and returns before any player is created or progress
            // is shown.
            Toast.makeText(requireContext(), getString(R.string.MelodySoundFileNotExistsError), Toast.LENGTH_LONG).show()
            return
        }

        // A new player is made on every call, so a Retry builds a fresh one.
        val player = MelodyPlayer()
        try {
            // Both callbacks run through runWhenResumed and call hideProgress to end the progress
            // started below.
            player.sendMelodyStream(setting, inputStream, volumeType, volume, object : MelodyPlayer.CompletionListener {
                override fun onError() {
                    runWhenResumed {
                        hideProgress()
                        val dialog = AlertDialogFragment.create2(requireContext(), R.string.ReceivedMelodyPlayErrorDialog).apply {
                            setMessage(this@MelodyTestFragment.getString(R.string.Common_CommunicateError))
                            setPositiveLabel(this@MelodyTestFragment.getString(R.string.Common_Retry))
                            setNegativeLabel(this@MelodyTestFragment.getString(R.string.Common_Cancel))
                            setCancelable(false)
                        }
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
            // Called after sendMelodyStream returns, so an IllegalArgumentException from it skips
            // the progress display.
            showProgress()
        } catch (e: IllegalArgumentException) {
            // A rejected stream format gets a single OK dialog; onDialogResult has no branch for
            // this request code, so the button triggers nothing.
            val dialog = AlertDialogFragment.create2(requireContext(), R.string.ReceivedMelodyWrongFileFormatErrorDialog).apply {
                setMessage(this@MelodyTestFragment.getString(R.string.MelodySoundFileWrongFormatError))
                setPositiveLabel("OK")
            }
            dialog.showDialog(childFragmentManager)
        }
    }

    private fun updateVolumeVisibility() {
        val visibility =
            if (binding.soundVolumeSpinner.selectedItemPosition == 0) View.GONE else View.VISIBLE
        binding.soundVolumeSeekBar.visibility = visibility
        binding.soundVolumeText.visibility = visibility
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = MelodyReceivedDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        updateVolumeVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = ArrayAdapter<CharSequence>(
            requireContext(),
            android.R.layout.simple_spinner_item, resources.getStringArray(R.array.MelodySoundFileArray)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.soundFileSpinner.adapter = adapter
        val adapter2 = ArrayAdapter<CharSequence>(
            requireContext(), android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.MelodySoundVolumeArray)
        )
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.soundVolumeSpinner.adapter = adapter2
        binding.soundVolumeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Returns when view is null, so that callback leaves visibility unchanged;
                // onResume sets the starting state.
                if (view == null) return
                updateVolumeVisibility()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Attached before the progress is set, so setting it to 12 below also fills the label
        // whenever that changes the value.
        binding.soundVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.soundVolumeText.text = "$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Starting volume for Custom; the label picks it up through the listener above.
        binding.soundVolumeSeekBar.progress = 12
        binding.soundPlayButton.setOnClickListener {
            // The operation is logged after playMelody returns, whatever happened, including the
            // early return for a missing file.
            playMelody()
            // operation log
            logOperation(LoggerOperation.Play)
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        val positive = intent.getBooleanExtra("bundle_label_positive", false)
        when (requestCode) {
            // Retry reruns playMelody with the current spinner and seek bar values; Cancel does
            // nothing here.
            R.string.ReceivedMelodyPlayErrorDialog -> if (positive) {
                playMelody()
            }
        }
    }

    companion object
}
