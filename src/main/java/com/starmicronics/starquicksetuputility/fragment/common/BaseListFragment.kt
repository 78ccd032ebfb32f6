/*
 * Provides the dialog, deferred-callback, double-tap, analytics and broadcast helpers of
 * BaseFragment on top of ListFragment. onCreate binds an ItemListAdapter to an initially empty
 * list. It then builds the non-cancelable spinner dialog, which showProgress and hideProgress
 * toggle together with an orientation lock and the keep-screen-on flag. onPause hides a showing
 * dialog and remembers it, and onResume shows it again before running callbacks deferred by
 * runWhenResumed. Here a separate flag tracks the orientation lock, and the dialog handling across
 * pause and resume cannot be switched off.
 */
package com.starmicronics.starquicksetuputility.fragment.common

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import com.microsoft.appcenter.analytics.Analytics
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

abstract class BaseListFragment : ListFragment() {

    companion object {}

    enum class BaseBundle : NameProvider {
        LogEvent
    }

    /**
     * Backing data for adapter; starts empty in onCreate.
     */
    protected lateinit var list: List<ListItem>

    protected lateinit var adapter: ArrayAdapter<ListItem>

    private var progressDialog: ProgressDialog? = null

    private var lastClickTimeStamp: Long = 0

    private var originalOrientation = -1

    /**
     * Keeps a second lockOrientation call from overwriting the saved orientation with the locked
     * one.
     */
    private var isOrientationLocked = false
    private var isPendingShowProgressDialog = false

    /**
     * True until the first onResume, so early callbacks wait.
     */
    private var isPaused = true
    private val pendingCallbacks: ArrayList<() -> Unit> = ArrayList()

    protected fun runWhenResumed(callback: () -> Unit) {
        if (isPaused || !isAdded) {
            pendingCallbacks.add(callback)
        } else {
            callback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        list = ArrayList()
        // Built after list is assigned, since reading an uninitialized lateinit property throws.
        adapter = ItemListAdapter(requireActivity(), list)

        setListAdapter(adapter)

        progressDialog = ProgressDialog(activity)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setMessage(getString(R.string.Common_Communicating))
        progressDialog!!.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        // Replaces ListFragment's default view with fragment_base_list; ListFragment expects that
        // layout to hold a ListView with id android.R.id.list.
        return inflater.inflate(R.layout.fragment_base_list, container, false)
    }

    override fun onPause() {
        super.onPause()

        isPaused = true
        if (isDialogShowing) {
            hideProgress()

            isPendingShowProgressDialog = true
        }
    }

    override fun onResume() {
        super.onResume()

        isPaused = false

        if (isPendingShowProgressDialog) {
            isPendingShowProgressDialog = false

            // Restored before the queued callbacks run, so they see the dialog showing again.
            showProgress()
        }

        pendingCallbacks.forEach {
            it()
        }
        pendingCallbacks.clear()
    }

    protected open fun hideProgress() {
        restoreOrientation()
        progressDialog?.dismiss()
        removeKeepScreenOn()
    }

    protected open fun showProgress() {
        lockOrientation()
        progressDialog?.show()
        addKeepScreenOn()
    }

    /**
     * Reading updates the stored time: taps at 2000 and 3200 ms differ by 1200, which is not under
     * 1000, so the second read is false.
     */
    val isDoubleClick: Boolean
        get() {
            val clickTimeStamp: Long = System.currentTimeMillis()
            val difference: Long = clickTimeStamp - lastClickTimeStamp

            val result: Boolean = difference < 1000L

            lastClickTimeStamp = clickTimeStamp

            return result
        }

    protected val isDialogShowing: Boolean
        get() {
            return progressDialog?.isShowing ?: false
        }

    private fun addKeepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun removeKeepScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The first call saves the prior request and always requests SCREEN_ORIENTATION_LOCKED; later
     * calls do nothing until restoreOrientation clears the flag.
     */
    protected fun lockOrientation() {
        if (!isOrientationLocked) {
            isOrientationLocked = true
            originalOrientation = requireActivity().requestedOrientation
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    protected fun restoreOrientation() {
        isOrientationLocked = false
        activity?.requestedOrientation = originalOrientation
    }

    /**
     * Skips tracking when the arguments lack LogEvent or the operation is None; otherwise the
     * event name comes from that argument.
     */
    protected open fun logOperation(loggerOperation: LoggerOperation) {
        val arguments: Bundle = arguments ?: Bundle()

        if (!(arguments.containsKey(BaseBundle.LogEvent.key))) { return }

        if (loggerOperation == LoggerOperation.None) { return }

        val properties: HashMap<String, String> = HashMap()
        properties["Operation"] = loggerOperation.operationName
        properties["Model"] = PrinterPreferences(requireContext()).getPrinterDetailModel().displayName

        Analytics.trackEvent(arguments.getString(BaseBundle.LogEvent.key), properties)
    }

    protected fun sendAction(action: String) {
        sendActionWithExtras(action, null)
    }

    protected fun sendActionWithExtras(action: String, extras: Bundle?) {
        val sendIntent = Intent()

        sendIntent.action = action

        if (extras != null) {
            sendIntent.putExtras(extras)
        }

        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(sendIntent)
    }
}
