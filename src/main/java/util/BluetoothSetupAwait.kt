package util

import android.app.Activity
import androidx.fragment.app.FragmentManager
import bluetooth.fragment.BluetoothEnableCallback
import bluetooth.fragment.BluetoothSetup
import bluetooth.fragment.PermissionState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the discovery permission flow reports its [PermissionState].
 */
suspend fun BluetoothSetup.awaitPermissionState(fragmentManager: FragmentManager, activity: Activity) = suspendCoroutine<PermissionState> {
    requestDiscoveryPermission(fragmentManager) { state -> it.resume(state) }
}

/**
 * Suspends until the enable request reports whether Bluetooth is on.
 */
suspend fun BluetoothSetup.awaitEnableBluetooth(fragmentManager: FragmentManager) = suspendCoroutine<Boolean> {
    requestEnableBluetooth(fragmentManager, BluetoothEnableCallback { enabled -> it.resume(enabled) })
}
