/*
 * Three Robolectric tests check the dependency graph from the application down: the running
 * MyApplication and the component it returns, an activity's injected field and a view model from
 * its provider, and the injected fields of a fragment that an activity adds. MyApplication is set
 * as the application class, so its onCreate runs before each test.
 */
package app.di

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateActivity
import com.starmicronics.starquicksetuputility.activity.SteadyLanSettingActivity
import com.starmicronics.starquicksetuputility.fragment.SteadyLanSettingFragment
import com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The application builds its component when it starts and keeps that one component; activities of
 * both injection forms, and the fragments they hold, get their fields and view models from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ApplicationComponentTest {

    @Test
    fun applicationBuildsItsComponentOnCreate() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The static instance must be the running application itself.
        assertSame(app, MyApplication.instance)
        val component = app.generatedComponent()
        assertTrue(component is ApplicationBindings)
        // A second call must return the same object, not build a new component.
        assertSame(component, app.generatedComponent())
    }

    @Test
    fun baseActivityIsInjectedAndGetsHiltViewModels() {
        // setup() takes the activity through create to resumed, so its injection has run by the
        // time the field is read.
        val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
        assertNotNull(activity.connectionProvider)
        // ViewModelProvider uses the activity's default factory, so a non-null model shows that
        // factory can build this view model.
        assertNotNull(ViewModelProvider(activity)[FirmwareUpdateAldeRoViewModel::class.java])
    }

    @Test
    fun activityBaseInjectsTheFragmentItHolds() {
        val activity = Robolectric.buildActivity(SteadyLanSettingActivity::class.java).setup().get()
        // Idling lets queued main-thread work, such as a pending fragment transaction, finish
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is looked up by a tag equal to the activity's simple class name.
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(SteadyLanSettingActivity::class.java.simpleName) as SteadyLanSettingFragment
        assertNotNull(fragment.getInitializeStatusUseCase)
        assertNotNull(fragment.dorviVikImpl)
    }
}
