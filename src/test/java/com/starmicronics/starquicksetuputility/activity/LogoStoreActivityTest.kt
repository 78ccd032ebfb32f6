package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.LogoStoreFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The logo store screen opens the image it is given and shows it as a logo preview. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LogoStoreActivityTest {

    @Test
    fun theGivenImageIsPreviewed() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "logo.png")
        file.outputStream().use {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(context, LogoStoreActivity::class.java)
            .putExtra(LogoStoreFragment.Bundle.FILE_URI.key, Uri.fromFile(file))

        val activity = Robolectric.buildActivity(LogoStoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById<ImageView>(R.id.logo_preview).drawable)
    }
}
