package app.di

import com.starmicronics.starquicksetuputility.MyApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The application builds its component when it starts and keeps that one component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ApplicationComponentTest {

    @Test
    fun applicationBuildsItsComponentOnCreate() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, MyApplication.instance)
        val component = app.generatedComponent()
        assertTrue(component is ApplicationBindings)
        assertSame(component, app.generatedComponent())
    }
}
