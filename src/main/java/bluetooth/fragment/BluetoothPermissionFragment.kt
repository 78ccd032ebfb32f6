package bluetooth.fragment

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Headless fragment that requests [permissions] and reports the resulting [PermissionState] once,
 * then removes itself.
 */
class BluetoothPermissionFragment(private val permissions: Array<String> = arrayOf()) : Fragment() {

    interface PermissionCallback {
        fun onResult(result: PermissionState)
    }

    private var callback: PermissionCallback? = null

    // Registered in the initializer, because registration must happen before CREATED.
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            callback?.onResult(toPermissionState(grants))
            callback = null
            parentFragmentManager.beginTransaction().remove(this).commit()
        }

    fun setCallback(callback: PermissionCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            permissionLauncher.launch(permissions)
        }
    }

    /**
     * ALL needs location and the nearby permissions that were asked for. Without location, the
     * granted nearby permissions still allow paired devices and connections. Anything else is NONE.
     */
    private fun toPermissionState(grants: Map<String, Boolean>): PermissionState {
        val nearbyGranted = BluetoothPermissions.nearbyPermissions.all { grants[it] ?: !permissions.contains(it) }
        val locationGranted = grants[Manifest.permission.ACCESS_FINE_LOCATION] == true
        return when {
            nearbyGranted && locationGranted -> PermissionState.ALL
            nearbyGranted && BluetoothPermissions.nearbyPermissions.isNotEmpty() -> PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE
            else -> PermissionState.NONE
        }
    }
}
