/*
 * Starts a plain AppCompatActivity under Robolectric and reads the package name, theme and label
 * from its application info.
 */
package com.starmicronics.starquicksetuputility

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The compiled manifest, theme and strings reach an activity as Android hands them over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcePipelineTest {

    @Test
    fun activityStartsUnderTheAppThemeWithItsStrings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val info = activity.packageManager.getApplicationInfo(activity.packageName, 0)
        assertEquals("com.starmicronics.starquicksetuputility", activity.packageName)
        // Comparing with R.style.AppTheme checks the application theme set in the manifest; a
        // non-null supportActionBar shows that theme supplies an action bar.
        assertEquals(R.style.AppTheme, info.theme)
        assertEquals("Printer Setup Utility", activity.getString(info.labelRes))
        assertNotNull(activity.supportActionBar)
    }
}
