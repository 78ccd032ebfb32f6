/*
 * Gives the app's fragments a shared non-cancelable spinner dialog, deferred callbacks, a
 * double-tap check, analytics logging and local broadcasts. The dialog is created in onCreate.
 * showProgress locks orientation and keeps the screen on, and hideProgress undoes both. onPause
 * hides a showing dialog and flags it, so onResume shows it again and then runs the callbacks
 * queued by runWhenResumed. setEnabledDialog turns that pause and resume handling of the dialog
 * off.
 */
package com.starmicronics.starquicksetuputility.fragment.common

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.microsoft.appcenter.analytics.Analytics
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.logo.PrinterPreferences

abstract class BaseFragment : Fragment() {

    companion object {}

    enum class BaseBundle : NameProvider {
        Title,
        LogEvent
    }

    private var progressDialog: ProgressDialog? = null

    private var isPendingShowProgressDialog = false
    private var lastClickTimeStamp: Long = 0

    /**
     * -1 equals SCREEN_ORIENTATION_UNSPECIFIED, which restoreOrientation applies when
     * lockOrientation never saved a value.
     */
    private var originalOrientation = -1

    /**
     * Starts true so callbacks posted before the first onResume are queued.
     */
    private var isPaused = true
    private val pendingCallbacks: ArrayList<() -> Unit> = ArrayList()
    // When false, the progress dialog is not hidden/restored across pause and resume
    private var isEnabledDialog = true

    /**
     * Runs the callback now only if the fragment is resumed and attached; otherwise the next
     * onResume runs it, in the order queued.
     */
    protected fun runWhenResumed(callback: () -> Unit) {
        if (isPaused || !isAdded) {
            pendingCallbacks.add(callback)
        } else {
            callback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = ProgressDialog(activity)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setMessage(getString(R.string.Common_Communicating))
        progressDialog!!.setCancelable(false)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true

        if (isDialogShowing && isEnabledDialog) {
            hideProgress()

            isPendingShowProgressDialog = true
        }
    }

    override fun onResume() {
        super.onResume()

        isPaused = false

        if (isPendingShowProgressDialog && isEnabledDialog) {
            isPendingShowProgressDialog = false

            showProgress()
        }

        pendingCallbacks.forEach {
            it()
        }
        // Clearing after the loop makes each queued callback run once.
        pendingCallbacks.clear()
    }

    protected open fun hideProgress() {
        restoreOrientation()
        progressDialog?.dismiss()
        clearKeepScreenOn()
    }

    /**
     * lockOrientation runs before show because it saves the orientation only while the dialog is
     * not yet showing.
     */
    protected open fun showProgress() {
        lockOrientation()
        progressDialog?.show()
        addKeepScreenOn()
    }

    protected fun getProgressDialog(): ProgressDialog? {
        return progressDialog
    }

    /**
     * Each read also stores the tap time: taps at 5000 and 5600 ms differ by 600, which is under
     * 1000, so the second read is true.
     */
    val isDoubleClick: Boolean
        get() {
            val clickTimeStamp: Long = System.currentTimeMillis()
            val difference: Long = clickTimeStamp - lastClickTimeStamp

            val result: Boolean = difference < 1000L

            lastClickTimeStamp = clickTimeStamp

            return result
        }

    protected open fun removeFragment() {
        val fragmentManager: FragmentManager = parentFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.remove(this).commit()
    }

    protected val isDialogShowing: Boolean
        get() {
            return progressDialog?.isShowing ?: false
        }

    private fun addKeepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A portrait request is left alone; any other request is replaced by SCREEN_ORIENTATION_LOCKED
     * to hold the current rotation.
     */
    protected fun lockOrientation() {
        if (!isDialogShowing) {
            originalOrientation = requireActivity().requestedOrientation

            if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    protected fun restoreOrientation() {
        activity?.requestedOrientation = originalOrientation
    }

    /**
     * Tracks an App Center event named by the LogEvent argument, with the operation name and the
     * stored printer model, unless that argument is absent or the operation is None.
     */
    protected open fun logOperation(loggerOperation: LoggerOperation) {
        val arguments: Bundle = arguments ?: Bundle()

        if (!(arguments.containsKey(BaseBundle.LogEvent.key))) {return}

        if (loggerOperation == LoggerOperation.None) {return}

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

        // LocalBroadcastManager delivers only to receivers in this process; requireActivity throws
        // if the fragment is detached.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(sendIntent)
    }

    protected fun setEnabledDialog(enabled: Boolean) {
        isEnabledDialog = enabled
    }
}
