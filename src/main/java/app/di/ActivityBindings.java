/*
 * Gathers every activity-level injector interface, along with the library's activity component and
 * entry-point interfaces, into one abstract type. One activity-scope component object can then be
 * cast to whichever injector a screen needs. The fragment-component builder entry point lets
 * fragment-level components such as ComponentBindings be created beneath this one. The activity
 * view-model entry point supplies default view-model factories.
 */
package app.di;

import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateInjector;
import com.starmicronics.starquicksetuputility.activity.ImagePageControlInjector;
import com.starmicronics.starquicksetuputility.activity.LabelBuilderImageDownloadInjector;
import com.starmicronics.starquicksetuputility.activity.DorviVikInjector;
import com.starmicronics.starquicksetuputility.activity.ListMenuInjector;
import com.starmicronics.starquicksetuputility.activity.LogoInjector;
import com.starmicronics.starquicksetuputility.activity.MainInjector;
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationCleaningInjector;
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationReplacingInjector;
import com.starmicronics.starquicksetuputility.activity.ObtaBexSettingsInjector;
import com.starmicronics.starquicksetuputility.activity.PageControlInjector;
import com.starmicronics.starquicksetuputility.activity.QuateViaInjector;
import com.starmicronics.starquicksetuputility.activity.PrinterSearchInjector;
import com.starmicronics.starquicksetuputility.activity.QrCodeSettingInjector;
import com.starmicronics.starquicksetuputility.activity.SelectMediaTypeInjector;
import com.starmicronics.starquicksetuputility.activity.SpoolJobInjector;
import com.starmicronics.starquicksetuputility.activity.StarConfigurationEximInjector;
import com.starmicronics.starquicksetuputility.activity.StarConfigurationListInjector;
import com.starmicronics.starquicksetuputility.activity.SteadyLanSettingInjector;
import com.starmicronics.starquicksetuputility.activity.GalmeTiaSettingInjector;
import com.starmicronics.starquicksetuputility.activity.UsbSettingInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Declares no members, so a concrete subclass must supply every inject method and entry-point
 * accessor inherited from the listed interfaces. A new activity needs its injector added here,
 * because casting a component to an injector it does not implement fails with ClassCastException,
 * just as the cast in BaseApplication.inject would.
 */
public abstract class ActivityBindings implements
        FirmwareUpdateInjector,
        ImagePageControlInjector,
        LabelBuilderImageDownloadInjector,
        DorviVikInjector,
        ListMenuInjector,
        LogoInjector,
        MainInjector,
        MaintenanceNotificationCleaningInjector,
        MaintenanceNotificationReplacingInjector,
        ObtaBexSettingsInjector,
        PageControlInjector,
        QuateViaInjector,
        PrinterSearchInjector,
        QrCodeSettingInjector,
        SelectMediaTypeInjector,
        SpoolJobInjector,
        StarConfigurationEximInjector,
        StarConfigurationListInjector,
        SteadyLanSettingInjector,
        GalmeTiaSettingInjector,
        UsbSettingInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
