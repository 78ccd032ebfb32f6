package util2

import android.app.Activity
import androidx.fragment.app.FragmentManager
import bluetooth.fragment.BluetoothEnableCallback
import bluetooth.fragment.BluetoothSetup
import bluetooth.fragment.PermissionState
import com.starmicronics.starquicksetuputility.extension.BluetoothPairingResult
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the connection permission flow reports its [PermissionState].
 */
suspend fun BluetoothSetup.awaitPermissions(fragmentManager: FragmentManager, activity: Activity) = suspendCoroutine<PermissionState> {
    requestConnectionPermission(fragmentManager) { state -> it.resume(state) }
}

/**
 * Suspends until Bluetooth is on (true) or stays off (false). The dialog is added on the main thread.
 */
suspend fun BluetoothSetup.requestEnableBluetooth(fragmentManager: FragmentManager) = withContext(Dispatchers.Main) {
    suspendCoroutine<Boolean> {
        requestEnableBluetooth(fragmentManager, BluetoothEnableCallback { enabled -> it.resume(enabled) })
    }
}

/**
 * FAILURE_START when bonding could not begin; otherwise SUCCESS or FAILURE_PAIRING once bonding ends.
 */
suspend fun BluetoothSetup.pairDevice(macAddress: String, activity: Activity) = suspendCancellableCoroutine<BluetoothPairingResult> { continuation ->
    val started = pairDevice(activity, macAddress) { bonded, _ ->
        if (continuation.isActive) {
            continuation.resume(if (bonded) BluetoothPairingResult.SUCCESS else BluetoothPairingResult.FAILURE_PAIRING)
        }
    }
    if (!started && continuation.isActive) {
        continuation.resume(BluetoothPairingResult.FAILURE_START)
    }
}
