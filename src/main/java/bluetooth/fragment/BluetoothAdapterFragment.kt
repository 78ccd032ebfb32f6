package bluetooth.fragment

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Headless fragment that asks the user to turn Bluetooth on and reports the answer once, then
 * removes itself.
 */
class BluetoothAdapterFragment : Fragment() {

    private var resultCallback: BluetoothEnableCallback? = null

    // Registered in the initializer, because registration must happen before CREATED.
    private val enableLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            resultCallback?.onEnableResult(result.resultCode == Activity.RESULT_OK)
            resultCallback = null
            parentFragmentManager.beginTransaction().remove(this).commit()
        }

    fun setResultCallback(callback: BluetoothEnableCallback) {
        resultCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asked only once; a recreated fragment waits for the pending answer.
        if (savedInstanceState == null) {
            enableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }
}
