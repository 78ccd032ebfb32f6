/*
 * First tutorial page. Whenever the radio selection changes, it sends the chosen interfaces as
 * three booleans under the "TutorialFragment.next_allowed" action. TutorialFragment's receiver
 * reads that action to set its interface flags and enable its next button.
 */
package com.starmicronics.starquicksetuputility.fragment.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TutorialSearchTypeBinding
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import app.tutorial.TutorialPageFragment

class TutorialSearchTypeFragment : TutorialPageFragment() {

    private var _binding: TutorialSearchTypeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TutorialSearchTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The all-interfaces button sets every flag: choosing LAN gives LAN true and Bluetooth and
        // USB false, while choosing all interfaces gives all three true.
        binding.searchTypeGroup.setOnCheckedChangeListener { _, _ ->
            val bundle = Bundle().apply {
                putBoolean(
                    INTERFACE_KEY.BLUETOOTH.key,
                    binding.searchTypeGroup.checkedRadioButtonId == binding.bluetoothButton.id || binding.searchTypeGroup.checkedRadioButtonId == binding.allInterfacesButton.id
                )
                putBoolean(
                    INTERFACE_KEY.LAN.key,
                    binding.searchTypeGroup.checkedRadioButtonId == binding.lanButton.id || binding.searchTypeGroup.checkedRadioButtonId == binding.allInterfacesButton.id
                )
                putBoolean(
                    INTERFACE_KEY.USB.key,
                    binding.searchTypeGroup.checkedRadioButtonId == binding.usbButton.id || binding.searchTypeGroup.checkedRadioButtonId == binding.allInterfacesButton.id
                )
            }
            sendActionWithExtras("TutorialFragment.next_allowed", bundle)
        }
    }

    /**
     * Key names shared with TutorialFragment, which reads the same three keys from the broadcast
     * extras.
     */
    enum class INTERFACE_KEY : NameProvider {
        BLUETOOTH,
        LAN,
        USB,
    }
}
