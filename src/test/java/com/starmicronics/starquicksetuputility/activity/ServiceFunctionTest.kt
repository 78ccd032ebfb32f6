/*
 * Drives ListMenuActivity's Settings list through the service password dialog. It clicks the row
 * whose text is MenuId.ServiceFunction and enters a wrong password, which must start no activity.
 * It then dismisses the error dialog that follows and enters the right password, which must start
 * a ListMenuActivity listing MaintenanceCounterActivity and PrinterStatusActivity in that order.
 * Both dialogs are DialogFragments in the child fragment manager of the single PasswordFragment.
 * The main looper is idled after each click so that posted fragment work and dialog shows run
 * before the next lookup.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.adapter.PasswordFragment
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The service functions entry of the Settings menu asks for the service password: a wrong one is refused,
 * the right one opens the submenu with the maintenance counter and error history entries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ServiceFunctionTest {

    @Test
    fun onlyTheServicePasswordOpensTheSubmenu() {
        val context = RuntimeEnvironment.getApplication()
        registerLanPrinter("127.0.6.66", "mC-Print3Ver1.0", "mC-Print3")
        // The !! fails the test at once if the Settings menu has no content.
        val settings = UtilityMenu().getMenuContent(MenuId.Settings)!!
        // The menu's bundle is passed as intent extras, and setup() runs the activity through
        // create, start and resume.
        val activity = Robolectric.buildActivity(ListMenuActivity::class.java,
            Intent(context, ListMenuActivity::class.java).putExtras(settings.bundle)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.listView)
        // single() fails if no row, or more than one row, shows the ServiceFunction text. Rows are
        // built fresh with getView(position, null, list), so rows that are not laid out still
        // count.
        val row = (0 until list.adapter.count).single {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.menuListItemText)?.text == MenuId.ServiceFunction.toString()
        }
        // The row's position is also passed as its id.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        shadowOf(Looper.getMainLooper()).idle()

        enterPassword(activity, "star4321")
        // A wrong password must leave no started activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // last() takes the most recently added DialogFragment, here the error dialog. Its positive
        // button dismisses it before the second entry.
        val error = passwordFragment(activity).childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        (error.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        enterPassword(activity, "star1234")
        // nextStartedActivity removes and returns the oldest recorded start. The wrong attempt
        // recorded none, so this is the start caused by the right password.
        val submenu = shadowOf(activity).nextStartedActivity
        assertEquals(ListMenuActivity::class.java.name, submenu.component!!.className)
        // mapNotNull drops items without a menuClass, so only the activity targets are compared,
        // in their order.
        val items = submenu.getParcelableArrayListExtra<MenuContent>(ListMenuActivity.BundleKey.ItemArray.key)!!
        assertEquals(listOf(MaintenanceCounterActivity::class.java, PrinterStatusActivity::class.java),
            items.mapNotNull { it.menuClass })
    }

    /**
     * single() fails unless exactly one PasswordFragment is attached.
     */
    private fun passwordFragment(activity: ListMenuActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<PasswordFragment>().single()

    private fun enterPassword(activity: ListMenuActivity, password: String) {
        // Expects the password dialog to be the newest DialogFragment, which holds once any error
        // dialog has been dismissed.
        val dialog = passwordFragment(activity).childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.passwordEditText)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
