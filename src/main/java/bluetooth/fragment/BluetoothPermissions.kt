/*
 * Lists the runtime permissions the Bluetooth setup code checks and requests, chosen once by API
 * level: on API 31 and above, fine location plus Bluetooth connect and scan; below that, only fine
 * location.
 */
package bluetooth.fragment

import android.Manifest
import android.os.Build

object BluetoothPermissions{
    val requiredPermissions : Array<String> by lazy{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        }else{
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }
    val nearbyPermissions : Array<String> by lazy{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        }else{
            // Empty below API 31, so callers treat nearby-device access as already granted and
            // skip asking for it.
            arrayOf(

            )
        }
    }
}
