package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.PrinterStandIn
import java.net.InetAddress
import java.time.Duration

/**
 * Registers the LAN printer at address (MAC 00:11:62:01:02:03) with its firmware version line and, when
 * given, its model name, as the app keeps a registered printer.
 */
internal fun registerLanPrinter(address: String, version: String, modelName: String? = null) {
    PrinterPreferences(RuntimeEnvironment.getApplication()).apply {
        saveConnectionInfo(InterfaceType.LAN, address, "", "00:11:62:01:02:03")
        setVersionInformation(version)
        modelName?.let { setModelName(it) }
    }
}

/** Starts an mC-Label3 printer stand-in on address, where the search then looks (app.lan.printer), and registers it. */
internal fun registeredLabelPrinter(address: String): PrinterStandIn {
    System.setProperty("app.lan.printer", address)
    val printer = PrinterStandIn(InetAddress.getByName(address), "MCL32CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    registerLanPrinter(address, "mC-Label3Ver1.0")
    return printer
}

/**
 * Runs the main looper, its clock going on with the real one, until the condition holds, for at most
 * timeoutMs, 10 s unless given (work done on other threads).
 */
internal fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The view and all views under it. */
internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

internal fun dialogs(activity: AppCompatActivity): List<DialogFragment> = dialogs(activity.supportFragmentManager)

private fun dialogs(manager: FragmentManager): List<DialogFragment> =
    manager.fragments.flatMap { listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager) }.filter { it.dialog?.isShowing == true }

internal fun dialogTexts(activity: AppCompatActivity): List<String> = dialogs(activity).flatMap { texts(it.dialog!!.window!!.decorView) }

internal fun clickPositive(activity: AppCompatActivity) {
    (dialogs(activity).last().dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the menu row that shows the text. */
internal fun tap(activity: Activity, row: String) {
    val list = activity.findViewById<ListView>(R.id.listView)
    val position = (0 until list.adapter.count).first { row in rowTexts(list.adapter.getView(it, null, list)) }
    shadowOf(list).performItemClick(position)
    shadowOf(Looper.getMainLooper()).idle()
}

private fun rowTexts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
    else -> emptyList()
}
