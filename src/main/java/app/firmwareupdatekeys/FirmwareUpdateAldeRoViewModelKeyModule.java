package app.firmwareupdatekeys;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirmwareUpdateAldeRoViewModelKeyModule implements Provider<String> {
    /**
     * Returns the fully qualified name of FirmwareUpdateAldeRoViewModel, the key its view model factory is found under. It
     * must change if that view model class is renamed or moved.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides("com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel");
    }

    @Override
    public String get() {
        return provide();
    }
}
