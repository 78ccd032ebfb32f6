package app.multifunctionbuttonkeys;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OneTouchLabelLogoListViewModelKeyModule implements Provider<String> {
    /**
     * Returns the fully qualified name of OneTouchLabelLogoListViewModel, the key its view model factory is found under. It
     * must change if that view model class is renamed or moved.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides("com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel");
    }

    @Override
    public String get() {
        return provide();
    }
}
