package app.advancedsettingskeys;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StarConfigurationListViewModelKeyModule implements Provider<String> {
    /**
     * Returns the fully qualified name of StarConfigurationListViewModel, the key its view model factory is found under. It
     * must change if that view model class is renamed or moved.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides("com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel");
    }

    @Override
    public String get() {
        return provide();
    }
}
