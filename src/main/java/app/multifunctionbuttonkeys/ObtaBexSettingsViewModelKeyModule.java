package app.multifunctionbuttonkeys;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ObtaBexSettingsViewModelKeyModule implements Provider<String> {
    /**
     * Returns the fully qualified name of ObtaBexSettingsViewModel, the key its view model factory is found under. It
     * must change if that view model class is renamed or moved.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides("com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel");
    }

    @Override
    public String get() {
        return provide();
    }
}
