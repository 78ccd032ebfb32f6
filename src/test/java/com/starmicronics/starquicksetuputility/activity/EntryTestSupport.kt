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
import com.starmicronics.starquicksetuputility.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
