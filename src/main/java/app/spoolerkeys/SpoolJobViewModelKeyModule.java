package app.spoolerkeys;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SpoolJobViewModelKeyModule implements Provider<String> {
    /**
     * Returns the fully qualified name of SpoolJobViewModel, the key its view model factory is found under. It
     * must change if that view model class is renamed or moved.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides("com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel");
    }

    @Override
    public String get() {
        return provide();
    }
}
