/*
 * Runs BluetoothSetup.startDiscovery under Robolectric with Bluetooth enabled and the connect and
 * scan permissions granted but fine location denied.
 */
package bluetooth.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The printer search's Bluetooth discovery starts only with Bluetooth on and every permission it asks for. */
@RunWith(RobolectricTestRunner::class)
class BluetoothSetupTest {

    @Test
    fun discoveryWithoutTheLocationPermissionDoesNotStart() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // Denying only this permission makes it the one reason discovery may refuse.
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)

        assertFalse(BluetoothSetup().startDiscovery(context, object : BluetoothSetup.DiscoveryListener {
            override fun onDeviceFound(device: BluetoothDevice) {}
            override fun onDiscoveryFinished() {}
        }))
        // Checking the adapter as well catches a call that returns false yet starts discovery
        // anyway.
        assertFalse(adapter.isDiscovering)
    }
}
