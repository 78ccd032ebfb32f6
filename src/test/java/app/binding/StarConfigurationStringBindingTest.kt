/*
 * Inflates the string-setting layout inside a Robolectric activity, wraps the root in the
 * generated binding and binds a StarConfigurationStringViewModel to it. The item given to the view
 * model carries its own validator, which allows at most four characters. Typing eight characters
 * into the bound text field must leave the view model's isValid at false. The use case is built on
 * a reader that fails on every method, so any call to the printer side would fail the test.
 */
package app.binding

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.aldero.items.StarConfigurationStringItem
import app.garleza.SetStarConfigurationItemUseCase
import app.logo.AldeRoReader
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel
import kotlinx.coroutines.flow.SharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Text typed into the string-setting screen reaches its view model through the data binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StarConfigurationStringBindingTest {

    /** Invalid input is never saved, so the printer side is not reached. */
    private val unreachable = object : AldeRoReader {
        // error() throws IllegalStateException, so each of these overrides fails the test if it is
        // ever called.
        override suspend fun applyJsonConfiguration(jsonString: String) = error("not reached")
        override suspend fun applyStarConfiguration(aldeRo: StarConfiguration) = error("not reached")
        override suspend fun getConfigurationResult(readTimeout: Int): StarConfigurationSetResult = error("not reached")
        override suspend fun getDefault(readTimeout: Int): StarConfiguration = error("not reached")
        override suspend fun getJson(shouldFetchFromPrinter: Boolean, readTimeout: Int, password: String?): SharedFlow<String> =
            error("not reached")
        override suspend fun getStarConfiguration(shouldFetchFromPrinter: Boolean, readTimeout: Int, password: String?):
            SharedFlow<StarConfiguration> = error("not reached")
    }

    @Test
    fun typedTextIsValidatedByTheViewModel() {
        // setup() drives the activity to resumed, giving LayoutInflater a running activity to
        // inflate with.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_star_configuration_string, null)
        // The generated binding is built straight on the inflated root, with null in place of a
        // binding component.
        val binding = StarConfigurationStringBindingImpl(null, root)
        val viewModel = StarConfigurationStringViewModel(SetStarConfigurationItemUseCase(unreachable))
        // The starting value "AB" has 2 characters and passes the length check of at most 4; "TOO
        // LONG" below has 8 and fails it.
        viewModel.updateItem(
            StarConfigurationStringItem(
                StarConfigurationKey.PasswordProtectedSettingsCloudprntServerUrl, true, 0, null, null, "AB",
                { it.length <= 4 }
            )
        )
        binding.setViewModel(viewModel)
        // Applies the bindings now, so the view model is wired to the text field before any text
        // is typed.
        binding.executePendingBindings()

        binding.textInput.setText("TOO LONG")
        // Runs work posted to the main looper, so the view model has seen the typed text before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, viewModel.isValid.value)
    }
}
