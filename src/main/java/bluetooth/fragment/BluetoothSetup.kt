/*
 * Wraps the default Bluetooth adapter to check support and enablement, request enabling and
 * runtime permissions through added fragments, scan for devices and bond with one. Permission and
 * enable outcomes arrive through listener callbacks. requestConnectionPermission and
 * requestDiscoveryPermission chain the enable dialog and the permission fragment, and on API 31
 * and above with Bluetooth off they await a permission result first. Discovery and bonding
 * register broadcast receivers held in fields, and each receiver unregisters itself on a final
 * event. Listeners, the pairing address, the pending permission fragment and the discovering flag
 * are instance state, so one instance tracks one pairing and one scan at a time.
 */
package bluetooth.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BluetoothSetup {

    /**
     * Receives the outcome of a permission request, or of a combined enable-and-permission flow.
     */
    fun interface PermissionListener{
        fun onResult(state: PermissionState)
    }

    /**
     * Called once per successful pairDevice registration: with true when the bond reaches BONDED,
     * with false when it reaches NONE.
     */
    fun interface BondStateListener{
        fun onBondStateChanged(bonded: Boolean, device: BluetoothDevice)
    }

    /**
     * onDeviceFound fires at most once per named, unbonded device in each discovery run, and
     * onDiscoveryFinished fires when the adapter's scan ends.
     */
    interface DiscoveryListener{
        fun onDeviceFound(device: BluetoothDevice)
        fun onDiscoveryFinished()
    }

    /**
     * Groups of still-denied permissions returned by getMissingPermissions.
     */
    enum class PermissionType{
        LOCATION,
        NEARBY_DEVICES
    }
    /**
     * Set by pairDevice and read by bondStateReceiver; a later pairDevice call replaces both this
     * listener and the address.
     */
    private var bondListener: BondStateListener? = null
    private var pairingAddress: String? = null
    /**
     * Set by startDiscovery and kept after the run ends.
     */
    private var discoveryListener: DiscoveryListener? = null
    private val bondStateReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null || context == null)
                return
            val action = intent.action ?: return

            if(BluetoothDevice.ACTION_BOND_STATE_CHANGED == action){
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    ?: return
                // Only the address passed to pairDevice is followed, compared without regard to
                // case.
                if(!device.address.equals(pairingAddress, true))
                    return
                // Only final states end the wait, and this receiver is unregistered before the
                // listener is told; intermediate bonding states leave it registered.
                when(device.bondState){
                    BluetoothDevice.BOND_BONDED -> {
                        context.unregisterReceiver(this)
                        bondListener?.onBondStateChanged(true,device) ?: return
                    }
                    BluetoothDevice.BOND_NONE -> {
                        context.unregisterReceiver(this)
                        bondListener?.onBondStateChanged(false,device) ?: return
                    }
                    else -> return //Bonding
                }
            }
        }
    }
    private val discoveryReceiver = object : BroadcastReceiver(){
        // Addresses already reported in the current discovery run; cleared when the run finishes.
        private val seenAddresses = arrayListOf<String>()

        // Records the address and returns true only the first time it appears in this run,
        // comparing without case, so a device that is broadcast repeatedly is reported once.
        private fun addIfUnseen(address: String): Boolean{
            seenAddresses.forEach {
                if(address.equals(it,true)){
                    Log.d(TAG,"Duplicate $address")
                    return false
                }
            }
            seenAddresses.add(address)
            return true
        }

        // True when the address matches none of the adapter's bonded devices, compared without
        // case.
        private fun isNotPaired(address: String): Boolean{
            BluetoothAdapter.getDefaultAdapter().bondedDevices.forEach {
                if(address.equals(it.address,true)){
                    Log.d(TAG,"paired $address")
                    return false
                }
            }
            return true
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null || context == null)
                return
            val action = intent.action
            when(action){
                BluetoothDevice.ACTION_FOUND -> {
                    Log.d(TAG,"Device Found")
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)

                    // Devices without a name are logged and skipped.
                    if(device != null && device.name != null){
                        // isNotPaired is checked first, so bonded devices are never recorded in
                        // seenAddresses. A device reaches the listener only if it is named,
                        // unbonded and new to this run.
                        if(isNotPaired(device.address) && addIfUnseen(device.address)) {
                            discoveryListener?.onDeviceFound(device)
                        }
                    }else{
                        Log.d(TAG,"null Ignore ${device?.address}")
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Log.d(TAG,"Discovery Finished")
                    // Ends the run that startDiscovery began. The receiver unregisters itself and
                    // resets the flag that stopDiscovery checks. The seen list is cleared after
                    // the listener is told, so the next run reports every device again.
                    context.unregisterReceiver(this)
                    discovering = false
                    discoveryListener?.onDiscoveryFinished()
                    seenAddresses.clear()
                }
                else -> {

                }
            }
        }
    }

    /**
     * The permission fragment still awaiting a result; while it is non-null, further requests are
     * blocked until its callback clears it.
     */
    private var permissionRequest: BluetoothPermissionFragment? = null

    /*May be called on any current method as it doesn't interact with fragments*/
    private fun isBluetoothSupported(): Boolean = BluetoothAdapter.getDefaultAdapter() != null

    /**
     * Maps each entry of requiredPermissions to its checkSelfPermission result; below API 31 the
     * map holds only fine location.
     */
    private fun checkPermissions(context: Context): Map<String,Int>{
        val map = mutableMapOf<String,Int>()
        BluetoothPermissions.requiredPermissions.forEach{
            map[it] = context.checkSelfPermission(it)
        }
        return map
    }

    private fun showEnableDialog(fragmentManager: FragmentManager, listener: BluetoothEnableCallback) {
        val fragment = BluetoothAdapterFragment()
        fragment.setResultCallback(listener)
        fragmentManager.beginTransaction().add(fragment,"tag_StarDiscovery_Frag").commit()
    }

    /**
     * Suspends until the permission fragment reports, asking only for the nearby-device
     * permissions; it resumes only from that callback.
     */
    private suspend fun requestPermissionsAwait(fragmentManager: FragmentManager) = suspendCoroutine<PermissionState>{
        requestPermissions(fragmentManager,BluetoothPermissions.nearbyPermissions,object : PermissionListener{
            override fun onResult(state: PermissionState) {
                it.resume(state)
            }
        })
    }

    private fun requestPermissions(fragmentManager: FragmentManager, permissions: Array<String>, listener: PermissionListener){
        // While a request is pending, a new call returns without showing anything, and its
        // listener is never called.
        if(permissionRequest != null){
            return
        }
        permissionRequest = BluetoothPermissionFragment(permissions)
        permissionRequest?.setCallback(object : BluetoothPermissionFragment.PermissionCallback{
            override fun onResult(result: PermissionState) {
                // Cleared before notifying, so the listener may start another request from inside
                // its callback.
                permissionRequest = null
                listener.onResult(result)
            }
        })
        fragmentManager.beginTransaction().add(permissionRequest!!,"tag_StarDiscovery_Frag").commit()
    }

    /*May be called on any current method as it doesn't interact with fragments*/
    fun stopDiscovery(){
        // Cancels only a scan this class started; the flag is reset by discoveryReceiver when the
        // finished broadcast arrives.
        if(discovering){
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
        }
    }

    /*May be called on any current method as it doesn't interact with fragments*/
    fun isBluetoothEnabled() : Boolean{
        val adapter = BluetoothAdapter.getDefaultAdapter()
        return (adapter != null && adapter.isEnabled)
    }

    /**
     * @return list of permission types that are still denied for the given [permissionState]
     * */
    fun getMissingPermissions(context: Context, permissionState: PermissionState) : List<PermissionType>{
        val map = checkPermissions(context)
        val list = mutableSetOf<PermissionType>()
        // Example: with ALL, location granted and BLUETOOTH_SCAN denied, the result is
        // [NEARBY_DEVICES]. Below API 31 the map has no Bluetooth entries, so those lookups give
        // null, never PERMISSION_DENIED. NONE always yields an empty list.
        if(permissionState == PermissionState.ALL
            && map[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_DENIED){
            list.add(PermissionType.LOCATION)
        }
        if((permissionState == PermissionState.ALL
                 || permissionState == PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE)
            && (map[Manifest.permission.BLUETOOTH_CONNECT] == PackageManager.PERMISSION_DENIED
                   || map[Manifest.permission.BLUETOOTH_SCAN] == PackageManager.PERMISSION_DENIED)
        ){
            list.add(PermissionType.NEARBY_DEVICES)
        }
        return list.toList()
    }

    /**
     * Starts bonding with the device at [macAddress]; [listener] is told when bonding succeeds or fails.
     * */
    fun pairDevice(context: Context, macAddress : String, listener: BondStateListener): Boolean{
        // Returns false without storing the listener when there is no adapter or it is off.
        if(!isBluetoothEnabled())
            return false
        this.bondListener = listener
        this.pairingAddress = macAddress
        // The receiver is registered before createBond so it can catch the state change. If
        // bonding cannot start, the receiver is unregistered and false is returned, with no
        // callback.
        context.registerReceiver(bondStateReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        val started = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).createBond()
        if(!started)
            context.unregisterReceiver(bondStateReceiver)
        return started
    }

    fun requestEnableBluetooth(fragmentManager: FragmentManager, listener: BluetoothEnableCallback){
        Log.d(TAG, "Request Bluetooth Enable ${(isBluetoothSupported())} ${(isBluetoothEnabled())} ")
        // Three outcomes: with no adapter, the listener gets false at once; with an enabled
        // adapter, it gets true at once; with a disabled adapter, the listener is handed to the
        // enable dialog fragment, which reports later.
        if(isBluetoothSupported()){
            if(!isBluetoothEnabled()){
                showEnableDialog(fragmentManager,listener)
                return
            }
        }else{
            listener.onEnableResult(false)
            return
        }
        listener.onEnableResult(true)
    }

    /**
     * Function requests the nearby device permissions after verifying bluetooth is enabled or not and also checks bluetooth support
     * The [listener] will be triggered with [PermissionState] result depending on User response.
     * Callback Functions need to take care of various [PermissionState] result.
     * */
    fun requestConnectionPermission(
        fragmentManager: FragmentManager,
        listener: PermissionListener
    ){
        // The work runs in a new main-dispatcher scope, so this method returns before any result
        // is delivered.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch{
            if(isBluetoothEnabled()){
                // Below API 31 nearbyPermissions is empty, so with Bluetooth on the result is
                // DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE without asking anything.
                if(BluetoothPermissions.nearbyPermissions.isEmpty()){
                    listener.onResult(PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE)
                }else{
                    requestPermissions(fragmentManager, BluetoothPermissions.nearbyPermissions, listener)
                }
            }else{
                // On API 31 and above with Bluetooth off, the nearby permissions are requested
                // first, and the request is awaited by joining a child coroutine. A NONE result
                // ends the flow with NONE and no enable dialog; any other result continues to the
                // enable request.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    var permissionResult = PermissionState.NONE
                    val job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                        permissionResult = requestPermissionsAwait(fragmentManager)
                    }
                    job.join()
                    if(permissionResult == PermissionState.NONE) {
                        listener.onResult(PermissionState.NONE)
                        return@launch
                    }
                }
                // Once enabling succeeds, the same choice as the Bluetooth-on branch runs;
                // refusal, or no adapter, reports NONE.
                requestEnableBluetooth(fragmentManager, object : BluetoothEnableCallback {
                    override fun onEnableResult(enabled: Boolean) {
                        if(enabled){
                            if(BluetoothPermissions.nearbyPermissions.isEmpty()){
                                listener.onResult(PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE)
                            }else{
                                requestPermissions(fragmentManager, BluetoothPermissions.nearbyPermissions, listener)
                            }
                        }else{
                            listener.onResult(PermissionState.NONE)
                        }
                    }
                })
            }
        }
    }

    /**
     * Function request [PermissionState.ALL] permissions after verifying bluetooth is enabled or not and also checks bluetooth support
     * The [listener] will be triggered with [PermissionState] result depending on User response.
     * Callback Functions need to take care of various [PermissionState] result.
     * */
    fun requestDiscoveryPermission(
        fragmentManager: FragmentManager,
        listener: PermissionListener
    ){
        // This follows the same flow as requestConnectionPermission, but the final request asks
        // for requiredPermissions, which adds fine location. The preliminary await on API 31 and
        // above still asks only for the nearby permissions.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch{
            if(isBluetoothEnabled())
                requestPermissions(fragmentManager, BluetoothPermissions.requiredPermissions, listener)
            else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    var permissionResult = PermissionState.NONE
                    val job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                        permissionResult = requestPermissionsAwait(fragmentManager)
                    }
                    job.join()
                    if(permissionResult == PermissionState.NONE) {
                        listener.onResult(PermissionState.NONE)
                        return@launch
                    }
                }
                requestEnableBluetooth(fragmentManager, object : BluetoothEnableCallback {
                    override fun onEnableResult(enabled: Boolean) {
                        if(enabled)
                            requestPermissions(fragmentManager, BluetoothPermissions.requiredPermissions, listener)
                        else{
                            listener.onResult(PermissionState.NONE)
                        }
                    }
                })
            }

        }
    }

    /*
    * This function should be only called after [requestDiscoveryPermission] returns the result [PermissionState.ALL]
    * IOW it will crash in case of a SecurityException incase permission isn't allowed
    * */
    fun startDiscovery(context: Context, listener: DiscoveryListener): Boolean{
        // Returns false when Bluetooth is off or any required permission is denied. On API 31 and
        // above, location, connect and scan must all be granted; below that, only location.
        val map = checkPermissions(context)
        val denied = mutableMapOf<String,Int>()
        map.forEach {
            if(it.value == PackageManager.PERMISSION_DENIED)
                denied[it.key] = it.value
        }
        if(!isBluetoothEnabled() || denied.isNotEmpty())
            return false
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A scan already in progress is cancelled, and the receiver is registered before
        // startDiscovery so that this run's broadcasts reach it.
        if(adapter.isDiscovering){
            adapter.cancelDiscovery()
        }
        discoveryListener = listener
        IntentFilter().also{
            it.addAction(BluetoothDevice.ACTION_FOUND)
            it.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }.run {
            context.registerReceiver(discoveryReceiver, this)
        }

        // If the adapter refuses to start, the receiver is unregistered and false is returned; the
        // stored listener is then never called.
        if(adapter.startDiscovery()){
            discovering = true
        }else{
            context.unregisterReceiver(discoveryReceiver)
            return false
        }

        return true
    }

    /**
     * True from a successful startDiscovery until the finished broadcast; read by stopDiscovery.
     */
    private var discovering : Boolean = false

    companion object{
        private val TAG = BluetoothSetup::class.java.simpleName.toString()
    }
}
