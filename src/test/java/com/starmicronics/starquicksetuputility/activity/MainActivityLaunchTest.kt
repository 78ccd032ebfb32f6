/*
 * Checks through the package manager that the launcher intent resolves to MainActivity, then
 * starts that activity and looks for each top-level menu label among all the texts on screen. The
 * five MenuId values are matched by their toString, so those strings must be the labels the screen
 * shows.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The MAIN/LAUNCHER intent opens MainActivity, which lists the five top-level menu entries. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityLaunchTest {

    @Test
    fun launcherIntentShowsTheMainMenu() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // !! makes the test fail at once when no activity answers the launcher intent.
        assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = texts(activity.window.decorView)
        listOf(MenuId.InitialSettings, MenuId.OperationCheck, MenuId.Settings, MenuId.OnlineManual, MenuId.Others)
            .forEach { assertTrue("$it in $texts", it.toString() in texts) }
    }

    /**
     * Walks the view tree depth-first and keeps the text of every TextView, buttons included;
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
