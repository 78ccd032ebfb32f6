/*
 * Builds the app's dependency graph as nested Hilt/Dagger components. The application level holds
 * only an ApplicationContextModule. A retained level caches shared objects per instance. Activity,
 * fragment and view-model levels sit inside it and build fresh use cases around those cached
 * objects. Control starts at builder().applicationModule(...).build(); the Hilt runtime then asks
 * for retainedComponentBuilder(), activityComponentBuilder(), fragmentComponentBuilder() and,
 * through the factory from getHiltInternalFactoryFactory, a view-model builder. Every build()
 * needs its required value set first. The only shared state is the set of DoubleCheck-wrapped
 * providers in ActivityRetainedComponentImpl, which every nested class reads directly as an
 * enclosing instance.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.adapter.DiscoveryFragmentInjectHelper;
import app.adapter.FragmentInjectHelper;
import app.adapter.PrinterRegistrationFragmentInjectHelper;
import app.advancedsettingskeys.StarConfigurationListViewModelKeyModule;
import app.advancedsettingskeys.StarConfigurationSelectableViewModelKeyModule;
import app.advancedsettingskeys.StarConfigurationStringViewModelKeyModule;
import connection.ConnectionProvider;
import app.connection.ConnectionProviderImpl;
import app.firmwareupdate.FirmwareUpdateAldeRoFragment;
import app.firmwareupdatekeys.FirmwareUpdateAldeRoViewModelKeyModule;
import app.internalfile.RemoveInternalFileUseCase;
import app.internalfile.SendInternalFileUseCase;
import app.lan.GetCurrentAddressUseCase;
import app.lan.GetLanSettingUseCase;
import app.lan.GetNetworkSupportStatusUseCase;
import app.lan.SetLanSettingDefaultUseCase;
import app.lan.SetLanSettingUseCase;
import app.lankeys.DorviVikAldeRoViewModelKeyModule;
import app.log.SendLogUseCase;
import app.logo.LogoRepository;
import app.logo.PrinterService;
import app.logo.AldeRoReader;
import app.logo.StarConfigurationRepositoryImpl;
import app.logo2.LogoListFragment;
import app.logo2.LogoRegistrationFragment;
import app.logo2.LogoSelectedFragment;
import app.logokeys.LogoListViewModelKeyModule;
import app.logokeys.LogoRegistrationViewModelKeyModule;
import app.logokeys.LogoSelectedViewModelKeyModule;
import app.logolist.LogoListRepository;
import app.maintenance.ui.MaintenanceNotificationCleaningFragment;
import app.maintenance.ui.ReplacingFragment;
import app.maintenancenotificationkeys.MaintenanceNotificationViewModelKeyModule;
import app.mediatype.SelectMediaAdjustSensorPositionFragment;
import app.mediatype.SelectMediaAdjustSensorSensitivityFragment;
import app.mediatype.SelectMediaCheckPrintoutFragment;
import app.mediatype.SelectMediaCloseCoverFragment;
import app.mediatype.SelectMediaGapBmSensorFragment;
import app.mediatype.SelectMediaNoneBmSensorFragment;
import app.mediatype.SelectMediaSetPaperGuideFragment;
import app.mediatype.SelectMediaSetRollFragment;
import app.mediatype.SelectMediaCompleteFragment;
import app.mediatype.SelectMediaTestPrintFragment;
import app.mediatype.SelectMediaTypeFragment;
import viewmodelname.SelectMediaTypeViewModelNameProvider;
import app.module.PrinterSpecModule;
import app.multifunction.domain.ObtaBexSettingsUseCase;
import app.multifunction.domain.ObtaBexAldeRoUseCase;
import app.obtabex.ObtaBexSettingsListFragment;
import app.obtabex.OneTouchLabelLogoListFragment;
import app.obtabex.OneTouchLabelSelectCutTypeFragment;
import app.multifunctionbuttonkeys.ObtaBexSettingsViewModelKeyModule;
import app.multifunctionbuttonkeys.OneTouchLabelLogoListViewModelKeyModule;
import app.print.CutUseCase;
import app.print.PrintBitmapUseCase;
import app.print.PrintCommandListUseCase;
import app.print.PrintKeyCodeUseCase;
import app.print.PrintMediaTypeTestUseCase;
import app.printer.GetMaintenanceNotificationUseCase;
import app.printer.GetStatusUseCase;
import app.printer.customize.MemorySwitchManager;
import app.printer2.QuateViaSender;
import app.printer2.QuateViaUseCase;
import app.printerlogkeys.QuateViaViewModelKeyModule;
import app.printerspec.PrinterSpec;
import app.spooler.SpoolJobDetailFragment;
import app.spooler.SpoolJobListFragment;
import app.spooler2.SpoolJobListUseCase;
import app.spoolerkeys.SpoolJobViewModelKeyModule;
import app.aldero.ExportStarConfigurationUseCase;
import app.aldero.ImportStarConfigurationUseCase;
import app.aldero.ui.StarConfigurationListFragment;
import app.aldero.ui.StarConfigurationSelectableFragment;
import app.aldero.ui.StringConfigurationFragment;
import app.garleza.SaveStarConfigurationUseCase;
import app.garleza.SetStarConfigurationCustomizerUseCase;
import app.garleza.SetStarConfigurationDefaultUseCase;
import app.garleza.SetStarConfigurationItemUseCase;
import app.garleza.StarConfigurationItemListUseCase;
import app.vellaza.StarConfigurationEximFragment;
import app.starconfigeximkeys.StarConfigurationEximViewModelKeyModule;
import app.galsario.mediatype.AdjustSensorSensitivityUseCase;
import app.galsario.mediatype.DetectCoverCloseNoPaperPresentUseCase;
import app.galsario.mediatype.GetMediaTypeItemUseCase;
import app.galsario.mediatype.ReadStatusCodeUseCase;
import app.galsario.mediatype.SendStatusCodeUseCase;
import app.galsario.mediatype.SetMediaTypeUseCase;
import app.galmetia.GalmeTiaSettingFragment;
import app.galmetia.GalmeTiaTetheringSettingFragment;
import app.galmetia.usecase.GetSteadyLanSettingsUseCase;
import app.galmetia.usecase.GetGalmeTiaSettingsUseCase;
import app.galmetia.usecase.Mcl3PrinterChecker;
import app.galmetia.usecase.SetGalmeTiaSettingsUseCase;
import app.tetherlankeys.GalmeTiaSettingViewModelKeyModule;
import app.tutorial.CameraPageControlFragment;
import app.tutorial.CameraPageControlFragmentInjectHelper;
import app.urischemereceiverkeys.LabelBuilderImageDownloadViewModelKeyModule;
import app.usb.GetUsbSettingUseCase;
import app.usb.SetUsbSettingDefaultUseCase;
import app.usb.SetUsbSettingUseCase;
import app.usb.UsbFunctionReader;
import app.usb.UsbFunctionWriter;
import app.usb2.UsbSettingFragment;
import app.usbkeys.UsbSettingViewModelKeyModule;
import com.starmicronics.starquicksetuputility.MyApplication;
import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateActivity;
import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateActivityInjectHelper;
import com.starmicronics.starquicksetuputility.activity.ImagePageControlActivity;
import com.starmicronics.starquicksetuputility.activity.LabelBuilderImageDownloadActivity;
import com.starmicronics.starquicksetuputility.activity.DorviVikActivity;
import com.starmicronics.starquicksetuputility.activity.ListMenuActivity;
import com.starmicronics.starquicksetuputility.activity.LogoActivity;
import com.starmicronics.starquicksetuputility.activity.MainActivity;
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationCleaningActivity;
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationReplacingActivity;
import com.starmicronics.starquicksetuputility.activity.ObtaBexSettingsActivity;
import com.starmicronics.starquicksetuputility.activity.PageControlActivity;
import com.starmicronics.starquicksetuputility.activity.QuateViaActivity;
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity;
import com.starmicronics.starquicksetuputility.activity.QrCodeSettingActivity;
import com.starmicronics.starquicksetuputility.activity.QrCodeSettingFieldSetter;
import com.starmicronics.starquicksetuputility.activity.SelectMediaTypeActivity;
import com.starmicronics.starquicksetuputility.activity.SpoolJobActivity;
import com.starmicronics.starquicksetuputility.activity.StarConfigurationEximActivity;
import com.starmicronics.starquicksetuputility.activity.StarConfigurationListActivity;
import com.starmicronics.starquicksetuputility.activity.SteadyLanSettingActivity;
import com.starmicronics.starquicksetuputility.activity.GalmeTiaSettingActivity;
import com.starmicronics.starquicksetuputility.activity.UsbSettingActivity;
import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment;
import com.starmicronics.starquicksetuputility.fragment.RegisteredPrinterInfoFragment;
import com.starmicronics.starquicksetuputility.fragment.SteadyLanSettingFragment;
import com.starmicronics.starquicksetuputility.fragment.common.pager.PagerFragment;
import com.starmicronics.starquicksetuputility.model.FirmwareInfo;
import com.starmicronics.starquicksetuputility.model.lan.UsbCCloudPrntModel;
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest;
import com.starmicronics.starquicksetuputility.model.net.LabelBuilderRequest;
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationSelectableViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.lan.DorviVikAldeRoViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.vellaza.StarConfigurationEximViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver.LabelBuilderImageDownloadViewModel;
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel;

import firmwareupdate.FirmwareUpdateAldeRoUseCase;

import label.decoder.LabelCodeDecoder;

import dorvivik.DorviVikFragment;
import dorvivik.DorviVikFragmentInjectHelper;

import quatevia.QuateViaFragment;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Exposes only a static factory. The component itself is the private AppComponentImpl, handed back
 * typed as ApplicationBindings, so callers depend on that abstract type alone.
 */
public final class DaggerAppComponent {
  public static Builder builder() {
    // A new Builder on each call, so a module set on one builder never reaches another.
    return new Builder();
  }

  /**
   * Holds the one required value until build(). applicationModule(...) must be called before
   * build(), or build() fails.
   */
  public static final class Builder {
    private ApplicationContextModule applicationModule;

    private Builder() {
    }

    /**
     * Passing null throws NullPointerException here, so a bad module is caught at setup rather
     * than at the first context lookup. Calling this twice keeps only the last module.
     */
    public Builder applicationModule(ApplicationContextModule applicationModule) {
      // The module kept here is the one read by every
      // ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule) and
      // ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationModule)
      // call further down, at every scope.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationBindings build() {
      // Throws IllegalStateException naming ApplicationContextModule when applicationModule(...)
      // was never called.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      // Each build() returns an independent component. Two builds share no cached objects, because
      // caching starts only in the retained components created beneath each one.
      return new AppComponentImpl(applicationModule);
    }
  }

  /**
   * Root of the tree. It keeps the module and no cached bindings of its own; the nested classes
   * reach applicationModule through this enclosing instance.
   */
  private static final class AppComponentImpl extends ApplicationBindings {
    private final ApplicationContextModule applicationModule;

    /**
     * Self-reference passed into every RetainedSwitchingProvider and SwitchingProvider
     * constructor. Those inner classes already reach this instance implicitly, so they keep only
     * their id.
     */
    private final AppComponentImpl appComponentImpl = this;

    private AppComponentImpl(ApplicationContextModule applicationModuleParam) {
      // Stored without a second null check, because Builder.applicationModule already rejected
      // null and Builder.build rejected an unset module.
      this.applicationModule = applicationModuleParam;
    }

    /**
     * Overrides an ApplicationBindings method with an empty body, so the application object gets no
     * dependencies from here.
     */
    @Override
    public void inject(MyApplication arg0) {
    }

    /**
     * Contributes no Boolean to this set, so the Hilt runtime receives no value from this
     * component and keeps its default fragment-context behavior.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call. Each of its build() calls makes a separate
      // ActivityRetainedComponentImpl with its own cache.
      return new ActivityRetainedComponentBuilder();
    }

    /**
     * Inside this class, the name applicationModule means the SavedStateHandleHolder field below.
     * It hides AppComponentImpl's ApplicationContextModule of the same name, so code here that
     * needs the context module must qualify it.
     */
    private final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
      private SavedStateHandleHolder applicationModule;

      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(
          SavedStateHandleHolder applicationModule) {
        // A null holder throws NullPointerException; a second call replaces the first holder.
        this.applicationModule = Preconditions.checkNotNull(applicationModule);
        return this;
      }

      @Override
      public RetainedBindings build() {
        // Throws IllegalStateException naming SavedStateHandleHolder when
        // savedStateHandleHolder(...) was not called before build().
        Preconditions.checkBuilderRequirement(applicationModule, SavedStateHandleHolder.class);
        // Objects cached by this new instance's DoubleCheck providers are shared only by the
        // activities, fragments and view models created beneath this one retained component.
        return new ActivityRetainedComponentImpl(applicationModule);
      }
    }

    /**
     * Owns the objects that live as long as one retained component: ten provider fields built on
     * RetainedSwitchingProvider ids 0 to 9, most of them cached. Every activity, fragment and
     * view-model class nested here reads these fields directly, so they are the single source of
     * shared instances.
     */
    private final class ActivityRetainedComponentImpl extends RetainedBindings {
      /**
       * Caches the lifecycle built by case 0; getActivityRetainedLifecycle returns it.
       */
      private Provider<ActivityRetainedLifecycle> appRepositoryProvider;

      /**
       * Not cached: every get() on it would run case 1 and build a new ConnectionProviderImpl.
       * Every consumer goes through apiServiceProvider instead.
       */
      private Provider<ConnectionProviderImpl> networkClientProvider;

      /**
       * The one cached ConnectionProvider. Each use case, view model and injected activity or
       * fragment under this component receives this same object.
       */
      private Provider<ConnectionProvider> apiServiceProvider;

      /**
       * Cached MemorySwitchManager from case 2. The USB readers, writers and USB use cases all
       * receive this one instance.
       */
      private Provider<MemorySwitchManager> deviceProvider;

      /**
       * Not cached; read only through settingsRepositoryProvider below.
       */
      private Provider<StarConfigurationRepositoryImpl> firmwareRepositoryProvider;

      private Provider<AldeRoReader> settingsRepositoryProvider;

      private Provider<FirmwareInfo> firmwareInfoProvider;

      /**
       * Not cached; read only through firmwareApiProvider.
       */
      private Provider<LogoRepository> firmwareDataSourceProvider;

      /**
       * The cached LogoRepository, typed as PrinterService. The logo view models,
       * OneTouchLabelLogoListViewModel and ObtaBexSettingsUseCase all read it.
       */
      private Provider<PrinterService> firmwareApiProvider;

      private Provider<LogoListRepository> logoRepositoryProvider;

      private Provider<ObtaBexSettingsUseCase> printerRepositoryProvider;

      private Provider<ObtaBexAldeRoUseCase> spoolerRepositoryProvider;

      /**
       * Cached PrinterSpec. GetUsbSettingUseCase, StarConfigurationItemListUseCase and
       * StarConfigurationListViewModel read it.
       */
      private Provider<PrinterSpec> labelLogoProvider;

      /**
       * Self-reference handed to each RetainedSwitchingProvider; it plays the same role as
       * appComponentImpl one level down.
       */
      private final ActivityRetainedComponentImpl activityRetainedImpl = this;

      private ActivityRetainedComponentImpl(SavedStateHandleHolder applicationModuleParam) {

        // All provider fields are assigned here before anything can call get(). The SavedStateHandleHolder
        // argument is passed on but not read.
        initialize(applicationModuleParam);

      }

      // Implementation providers stay unscoped; only the bindings built on them are cached.
      @SuppressWarnings({"unchecked", "rawtypes"})
      private void initialize(final SavedStateHandleHolder applicationModuleParam) {
        // DoubleCheck.provider makes the first get() build the value under a lock; every later
        // get() returns that same object.
        this.appRepositoryProvider = DoubleCheck.provider(new RetainedSwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedImpl, 0));
        // Left unwrapped on purpose. Caching happens in the apiServiceProvider wrapper on the next
        // line, so one ConnectionProviderImpl exists per retained component.
        this.networkClientProvider = new RetainedSwitchingProvider<ConnectionProviderImpl>(appComponentImpl, activityRetainedImpl, 1);
        // The raw cast lets the ConnectionProviderImpl provider serve as
        // Provider<ConnectionProvider>. Cases 3, 5, 6 and 9 and every helper below ask
        // apiServiceProvider.
        this.apiServiceProvider = DoubleCheck.provider((Provider) networkClientProvider);
        // Cached, so UsbFunctionReader and UsbFunctionWriter objects built for different fragments
        // see the same MemorySwitchManager.
        this.deviceProvider = DoubleCheck.provider(new RetainedSwitchingProvider<MemorySwitchManager>(appComponentImpl, activityRetainedImpl, 2));
        this.firmwareRepositoryProvider = new RetainedSwitchingProvider<StarConfigurationRepositoryImpl>(appComponentImpl, activityRetainedImpl, 3);
        // AldeRoReader is served by the StarConfigurationRepositoryImpl from case 3. Consumers
        // read settingsRepositoryProvider, never firmwareRepositoryProvider, and the raw cast
        // bridges the differing type arguments.
        this.settingsRepositoryProvider = DoubleCheck.provider((Provider) firmwareRepositoryProvider);
        this.firmwareInfoProvider = DoubleCheck.provider(new RetainedSwitchingProvider<FirmwareInfo>(appComponentImpl, activityRetainedImpl, 4));
        this.firmwareDataSourceProvider = new RetainedSwitchingProvider<LogoRepository>(appComponentImpl, activityRetainedImpl, 5);
        // Same pattern as settingsRepositoryProvider: case 5 builds a LogoRepository, and this
        // wrapper caches it as the PrinterService that consumers read.
        this.firmwareApiProvider = DoubleCheck.provider((Provider) firmwareDataSourceProvider);
        // Cases 6 to 9 are each wrapped. The LogoListRepository, both ObtaBex use cases and the
        // PrinterSpec are therefore built on first request, and at most once per retained
        // component.
        this.logoRepositoryProvider = DoubleCheck.provider(new RetainedSwitchingProvider<LogoListRepository>(appComponentImpl, activityRetainedImpl, 6));
        this.printerRepositoryProvider = DoubleCheck.provider(new RetainedSwitchingProvider<ObtaBexSettingsUseCase>(appComponentImpl, activityRetainedImpl, 7));
        this.spoolerRepositoryProvider = DoubleCheck.provider(new RetainedSwitchingProvider<ObtaBexAldeRoUseCase>(appComponentImpl, activityRetainedImpl, 8));
        this.labelLogoProvider = DoubleCheck.provider(new RetainedSwitchingProvider<PrinterSpec>(appComponentImpl, activityRetainedImpl, 9));
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
        // A new builder per call. Each ActivityComponentImpl it builds shares this retained
        // component's cached providers.
        return new ActivityComponentBuilder();
      }

      @Override
      public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Returns the same lifecycle object on every call, because appRepositoryProvider is
        // DoubleCheck-wrapped.
        return appRepositoryProvider.get();
      }

      /**
       * Lets one Provider class stand for ten construction recipes, chosen by id. Dependencies are
       * read through the enclosing component's fields when get() runs, not when the provider is
       * created. A case may therefore rely on a provider that initialize assigns later.
       */
      private final class RetainedSwitchingProvider<T> implements Provider<T> {
        private final int id;

        RetainedSwitchingProvider(AppComponentImpl appComponentImpl,
            ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
          // Only the id is kept; both component arguments are already reachable as enclosing
          // instances.
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // The ids come only from initialize. Any id outside 0 to 9 reaches the default branch
          // and throws AssertionError carrying that id.
          switch (id) {
            case 0:
            // Delegates to Hilt's lifecycle module factory. The DoubleCheck wrapper on
            // appRepositoryProvider limits this to one call per retained component.
            return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

            case 1:
            // applicationModule here resolves to AppComponentImpl's ApplicationContextModule field. The SavedStateHandleHolder held
            // by ActivityRetainedComponentBuilder never reaches this class.
            return (T) new ConnectionProviderImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));

            case 2:
            // Takes no dependencies, so nothing else has to be built first.
            return (T) new MemorySwitchManager();

            case 3:
            // Calls apiServiceProvider.get(), so the first request for the repository also creates
            // the connection if nothing did yet. In a fresh component where
            // settingsRepositoryProvider.get() comes first, case 3 runs case 1 once, and both
            // results stay cached afterwards.
            return (T) new StarConfigurationRepositoryImpl(apiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));

            case 4:
            return (T) new FirmwareInfo();

            case 5:
            // LogoRepository receives only the cached connection; it needs no Context.
            return (T) new LogoRepository(apiServiceProvider.get());

            case 6:
            // Reads firmwareInfoProvider, the same provider that FirmwareUpdateAldeRoViewModel
            // takes in the view-model SwitchingProvider case 0.
            return (T) new LogoListRepository(firmwareInfoProvider.get(), apiServiceProvider.get());

            case 7:
            // Both arguments come from cached providers. The cached ObtaBexSettingsUseCase
            // therefore holds the same repository and PrinterService that every other consumer
            // holds.
            return (T) new ObtaBexSettingsUseCase(settingsRepositoryProvider.get(), firmwareApiProvider.get());

            case 8:
            return (T) new ObtaBexAldeRoUseCase(settingsRepositoryProvider.get());

            case 9:
            // PrinterSpecModule derives the spec from the shared connection. Because
            // labelLogoProvider caches the result, providePrinterSpec runs at most once per
            // retained component.
            return (T) PrinterSpecModule.providePrinterSpec(apiServiceProvider.get());

            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Requires the activity. activity(null) throws NullPointerException, and build() without
       * activity(...) throws IllegalStateException naming Activity.
       */
      private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = Preconditions.checkNotNull(activity);
          return this;
        }

        @Override
        public ActivityBindings build() {
          Preconditions.checkBuilderRequirement(activity, Activity.class);
          // The activity is passed to the constructor, but ActivityComponentImpl keeps no
          // reference to it.
          return new ActivityComponentImpl(activity);
        }
      }

      /**
       * Per-activity level with no state of its own. Its inject methods that set members use the
       * retained component's apiServiceProvider; the others have empty bodies.
       */
      private final class ActivityComponentImpl extends ActivityBindings {
        private final ActivityComponentImpl activityComponentImpl = this;

        private ActivityComponentImpl(Activity activityParam) {
        }

        /**
         * Rebuilds the name set on every call. Each name identifies a view-model class by its
         * name, just as the string keys in ViewModelComponentImpl.getHiltViewModelMap do. A view
         * model added here needs a matching map entry and a SwitchingProvider case.
         */
        public Set<String> getInjectedClassNames() {
          // The 18 passed to newSetBuilder is only an expected size. The result holds 18 entries
          // only if no two of these calls return the same name, because a set keeps duplicates
          // once.
          return dagger.internal.SetBuilder.<String>newSetBuilder(18).add(FirmwareUpdateAldeRoViewModelKeyModule.provide()).add(LabelBuilderImageDownloadViewModelKeyModule.provide()).add(DorviVikAldeRoViewModelKeyModule.provide()).add(LogoListViewModelKeyModule.provide()).add(LogoRegistrationViewModelKeyModule.provide()).add(LogoSelectedViewModelKeyModule.provide()).add(MaintenanceNotificationViewModelKeyModule.provide()).add(ObtaBexSettingsViewModelKeyModule.provide()).add(OneTouchLabelLogoListViewModelKeyModule.provide()).add(QuateViaViewModelKeyModule.provide()).add(SelectMediaTypeViewModelNameProvider.getViewModelName()).add(SpoolJobViewModelKeyModule.provide()).add(StarConfigurationEximViewModelKeyModule.provide()).add(StarConfigurationListViewModelKeyModule.provide()).add(StarConfigurationSelectableViewModelKeyModule.provide()).add(StarConfigurationStringViewModelKeyModule.provide()).add(GalmeTiaSettingViewModelKeyModule.provide()).add(UsbSettingViewModelKeyModule.provide()).build();
        }

        /**
         * No members to set for this activity. The same holds for every other empty inject body in
         * this class.
         */
        @Override
        public void injectImagePageControl(ImagePageControlActivity arg0) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Each call builds a fresh key map and a fresh ViewModelComponentBuilder. That builder
          // produces a ViewModelComponentImpl only after both a SavedStateHandle and a
          // ViewModelLifecycle are supplied.
          return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder());
        }

        /**
         * The key set in the form the factory takes: each name from getInjectedClassNames mapped to
         * true, and looked up by a class through that class's name.
         */
        private Map<Class<?>, Boolean> getViewModelKeys() {
          // Sized for the 18 names. A repeated name would only overwrite its own true entry,
          // leaving one key.
          dagger.internal.MapBuilder<String, Boolean> keys = dagger.internal.MapBuilder.<String, Boolean>newMapBuilder(18);
          for (String name : getInjectedClassNames()) {
            keys.put(name, true);
          }
          return dagger.internal.LazyClassKeyMap.<Boolean>of(keys.build());
        }

        @Override
        public void injectGalmeTiaSetting(GalmeTiaSettingActivity arg0) {
        }

        @Override
        public void inject(MaintenanceNotificationReplacingActivity arg0) {
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
          return new FragmentComponentBuilder();
        }

        @Override
        public void inject(SelectMediaTypeActivity arg0) {
        }

        @Override
        public void inject(QrCodeSettingActivity arg0) {
          // QrCodeSettingActivity receives one member, a new ReadStatusCodeUseCase, through
          // QrCodeSettingFieldSetter.
          injectQrCodeSettingActivity2(arg0);
        }

        @Override
        public void inject(MainActivity arg0) {
        }

        @Override
        public void inject(SpoolJobActivity arg0) {
        }

        @Override
        public void inject(FirmwareUpdateActivity arg0) {
          // FirmwareUpdateActivity receives the cached ConnectionProvider itself, not a use case
          // wrapping it.
          injectFirmwareUpdateActivity2(arg0);
        }

        @Override
        public void inject(MaintenanceNotificationCleaningActivity arg0) {
        }

        @Override
        public void inject(LogoActivity arg0) {
        }

        @Override
        public void inject(ObtaBexSettingsActivity arg0) {
        }

        @Override
        public void injectUsbSetting(UsbSettingActivity arg0) {
        }

        @Override
        public void injectStarConfigurationList(StarConfigurationListActivity arg0) {
        }

        @Override
        public void injectLabelBuilderImageDownload(LabelBuilderImageDownloadActivity arg0) {
        }

        @Override
        public void inject(StarConfigurationEximActivity arg0) {
        }

        @Override
        public void inject(ListMenuActivity arg0) {
        }

        @Override
        public void inject(PrinterSearchActivity arg0) {
        }

        @Override
        public void inject(QuateViaActivity arg0) {
        }

        @Override
        public void inject(PageControlActivity arg0) {
        }

        private FirmwareUpdateActivity injectFirmwareUpdateActivity2(FirmwareUpdateActivity instance) {
          // The same ConnectionProvider instance that every use case in this retained component
          // holds, so the activity and the view models share one connection object.
          FirmwareUpdateActivityInjectHelper.injectConnectionProvider(instance, apiServiceProvider.get());
          return instance;
        }

        private QrCodeSettingActivity injectQrCodeSettingActivity2(QrCodeSettingActivity instance) {
          QrCodeSettingFieldSetter.setValue(instance, createLanConfigSaver());
          return instance;
        }

        /**
         * Also called from the fragment level for CameraPageControlFragment,
         * PrinterRegistrationFragment and SteadyLanSettingFragment. Each call returns a new
         * ReadStatusCodeUseCase around the shared connection.
         */
        private ReadStatusCodeUseCase createLanConfigSaver() {
          return new ReadStatusCodeUseCase(apiServiceProvider.get());
        }

        @Override
        public void injectSteadyLanSetting(SteadyLanSettingActivity arg0) {
        }

        @Override
        public void inject(DorviVikActivity arg0) {
        }

        /**
         * Requires a fragment. fragment(null) throws NullPointerException, and build() without it
         * throws IllegalStateException naming Fragment.
         */
        private final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
          private androidx.fragment.app.Fragment fragmentActivity;

          @Override
          public FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
            this.fragmentActivity = Preconditions.checkNotNull(fragment);
            return this;
          }

          @Override
          public ComponentBindings build() {
            Preconditions.checkBuilderRequirement(fragmentActivity, androidx.fragment.app.Fragment.class);
            // The fragment is passed on but not stored by FragmentComponentImpl.
            return new FragmentComponentImpl(fragmentActivity);
          }
        }

        /**
         * Per-fragment level, nested in the activity level. It reaches createLanConfigSaver
         * through activityComponentImpl and reaches the retained providers and applicationModule
         * through its enclosing instances.
         */
        private final class FragmentComponentImpl extends ComponentBindings {
          private final FragmentComponentImpl fragmentComponentImpl = this;

          private FragmentComponentImpl(androidx.fragment.app.Fragment fragmentActivityParam) {
          }

          /**
           * Empty body, like most fragment hooks here. Only DorviVikFragment,
           * PrinterRegistrationFragment, CameraPageControlFragment, SteadyLanSettingFragment and
           * RegisteredPrinterInfoFragment receive values.
           */
          @Override
          public void injectGalmeTiaSettingFragment(GalmeTiaSettingFragment arg0) {
          }

          @Override
          public void injectSelectMediaCloseCoverFragment(SelectMediaCloseCoverFragment arg0) {
          }

          @Override
          public void injectOneTouchLabelLogoListFragment(OneTouchLabelLogoListFragment arg0) {
          }

          @Override
          public void injectQuateViaFragment(QuateViaFragment arg0) {
          }

          @Override
          public void injectSelectMediaCheckPrintoutFragment(SelectMediaCheckPrintoutFragment arg0) {
          }

          @Override
          public void injectLogoSelectedFragment(LogoSelectedFragment arg0) {
          }

          @Override
          public void injectDorviVikFragment(DorviVikFragment arg0) {
            // DorviVikFragment receives a new UsbCCloudPrntModel through
            // DorviVikFragmentInjectHelper.injectLanModel.
            injectDorviVikFragment2(arg0);
          }

          @Override
          public void injectSelectMediaTestPrintFragment(SelectMediaTestPrintFragment arg0) {
          }

          @Override
          public void injectSelectMediaAdjustSensorPositionFragment(SelectMediaAdjustSensorPositionFragment arg0) {
          }

          @Override
          public void injectSelectMediaNoneBmSensorFragment(SelectMediaNoneBmSensorFragment arg0) {
          }

          @Override
          public void injectObtaBexSettingsListFragment(ObtaBexSettingsListFragment arg0) {
          }

          @Override
          public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments reuse the activity's key set and builder recipe. Each call still returns a
            // new factory object with its own key map.
            return activityComponentImpl.getHiltInternalFactoryFactory();
          }

          @Override
          public void injectFirmwareUpdateAldeRoFragment(FirmwareUpdateAldeRoFragment arg0) {
          }

          @Override
          public void injectPrinterRegistrationFragment(PrinterRegistrationFragment arg0) {
            // PrinterRegistrationFragment receives a new ReadStatusCodeUseCase from the activity
            // level.
            injectPrinterRegistrationFragment2(arg0);
          }

          @Override
          public void injectReplacingFragment(ReplacingFragment arg0) {
          }

          @Override
          public void injectStarConfigurationSelectableFragment(StarConfigurationSelectableFragment arg0) {
          }

          @Override
          public void injectStringConfigurationFragment(StringConfigurationFragment arg0) {
          }

          @Override
          public void injectSelectMediaTypeFragment(SelectMediaTypeFragment arg0) {
          }

          @Override
          public void injectSelectMediaAdjustSensorSensitivityFragment(SelectMediaAdjustSensorSensitivityFragment arg0) {
          }

          @Override
          public void injectUsbSettingFragment(UsbSettingFragment arg0) {
          }

          @Override
          public void injectPagerFragment(PagerFragment arg0) {
          }

          @Override
          public void injectSpoolJobDetailFragment(SpoolJobDetailFragment arg0) {
          }

          @Override
          public void injectLogoRegistrationFragment(LogoRegistrationFragment arg0) {
          }

          @Override
          public void injectCameraPageControlFragment(CameraPageControlFragment arg0) {
            // CameraPageControlFragment, through the helper named injectLanFragment, receives a
            // new ReadStatusCodeUseCase as its presenter.
            injectLanFragment(arg0);
          }

          @Override
          public void injectSelectMediaGapBmSensorFragment(SelectMediaGapBmSensorFragment arg0) {
          }

          @Override
          public void injectSpoolJobListFragment(SpoolJobListFragment arg0) {
          }

          @Override
          public void injectSelectMediaSetRollFragment(SelectMediaSetRollFragment arg0) {
          }

          @Override
          public void injectStarConfigurationEximFragment(StarConfigurationEximFragment arg0) {
          }

          @Override
          public void injectOneTouchLabelSelectCutTypeFragment(OneTouchLabelSelectCutTypeFragment arg0) {
          }

          @Override
          public void injectSelectMediaSetPaperGuideFragment(SelectMediaSetPaperGuideFragment arg0) {
          }

          @Override
          public void injectLogoListFragment(LogoListFragment arg0) {
          }

          @Override
          public void injectMaintenanceNotificationCleaningFragment(MaintenanceNotificationCleaningFragment arg0) {
          }

          @Override
          public void injectSteadyLanSettingFragment(SteadyLanSettingFragment arg0) {
            // The only fragment hook that sets two members; see injectSteadyLanSetting below.
            injectSteadyLanSetting(arg0);
          }

          @Override
          public void injectSelectMediaSettingFragment(SelectMediaCompleteFragment arg0) {
          }

          @Override
          public void injectDiscoveryFragment(RegisteredPrinterInfoFragment arg0) {
            // The RegisteredPrinterInfoFragment passed to this hook receives a
            // GetMaintenanceNotificationUseCase through
            // DiscoveryFragmentInjectHelper.injectViewModel.
            injectLogoFragment(arg0);
          }

          @Override
          public void injectStarConfigurationListFragment(StarConfigurationListFragment arg0) {
          }

          @Override
          public void injectGalmeTiaTetheringSettingFragment(GalmeTiaTetheringSettingFragment arg0) {
          }

          private CameraPageControlFragment injectLanFragment(CameraPageControlFragment instance) {
            // createLanConfigSaver belongs to the activity level, so the call is qualified with
            // activityComponentImpl.
            CameraPageControlFragmentInjectHelper.injectPresenter(instance, activityComponentImpl.createLanConfigSaver());
            return instance;
          }

          private DorviVikFragment injectDorviVikFragment2(DorviVikFragment instance) {
            DorviVikFragmentInjectHelper.injectLanModel(instance, createLanConfigUseCase());
            return instance;
          }

          /**
           * Each DorviVikFragment or SteadyLanSettingFragment gets a new
           * UsbCCloudPrntModel. Its reader and writer are separate objects, but both read
           * apiServiceProvider and deviceProvider.
           */
          private UsbCCloudPrntModel createLanConfigUseCase() {
            return new UsbCCloudPrntModel(createLanConfigPresenter(), createLanConfigRepository());
          }

          private UsbFunctionReader createLanConfigPresenter() {
            // A new reader per call. Its MemorySwitchManager is the cached one from retained case
            // 2, so it is the same instance the matching writer and other fragments receive.
            return new UsbFunctionReader(apiServiceProvider.get(), deviceProvider.get());
          }

          private UsbFunctionWriter createLanConfigRepository() {
            // A new writer per call, built from the same two cached objects as the reader.
            return new UsbFunctionWriter(apiServiceProvider.get(), deviceProvider.get());
          }

          private PrinterRegistrationFragment injectPrinterRegistrationFragment2(
              PrinterRegistrationFragment instance) {
            PrinterRegistrationFragmentInjectHelper.injectPresenter(instance, activityComponentImpl.createLanConfigSaver());
            return instance;
          }

          private RegisteredPrinterInfoFragment injectLogoFragment(
              RegisteredPrinterInfoFragment instance) {
            DiscoveryFragmentInjectHelper.injectViewModel(instance, createWifiSettingsRepository());
            return instance;
          }

          private SteadyLanSettingFragment injectSteadyLanSetting(SteadyLanSettingFragment instance) {
            // Sets the presenter first and the model second. Each is a new object, and both sit
            // over the shared ConnectionProvider.
            FragmentInjectHelper.injectFragmentPresenter(instance, activityComponentImpl.createLanConfigSaver());
            FragmentInjectHelper.injectLanModel(instance, createLanConfigUseCase());
            return instance;
          }

          private GetMaintenanceNotificationUseCase createWifiSettingsRepository() {
            // The only fragment-level object built with the application Context. applicationModule
            // here is AppComponentImpl's module, reached through the enclosing instances.
            return new GetMaintenanceNotificationUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule), apiServiceProvider.get());
          }
        }
      }

      /**
       * Collects the two values needed per view model: the field named lifecycleOwner holds the
       * SavedStateHandle, and viewModelComponentProvider holds the ViewModelLifecycle.
       */
      private final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private SavedStateHandle lifecycleOwner;

        private ViewModelLifecycle viewModelComponentProvider;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle lifecycleOwner) {
          // Null throws NullPointerException; a later call replaces the earlier handle.
          this.lifecycleOwner = Preconditions.checkNotNull(lifecycleOwner);
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(
            ViewModelLifecycle viewModelComponentProvider) {
          this.viewModelComponentProvider = Preconditions.checkNotNull(viewModelComponentProvider);
          return this;
        }

        @Override
        public ViewModelBindings build() {
          // Both checks must pass. Leaving either value unset makes build() throw
          // IllegalStateException naming that class.
          Preconditions.checkBuilderRequirement(lifecycleOwner, SavedStateHandle.class);
          Preconditions.checkBuilderRequirement(viewModelComponentProvider, ViewModelLifecycle.class);
          // Each build makes a new ViewModelComponentImpl with its own 18 providers.
          return new ViewModelComponentImpl(lifecycleOwner, viewModelComponentProvider);
        }
      }

      /**
       * Serves view models by class through getHiltViewModelMap. Its 18 providers are not cached,
       * so every get() builds a new view model and a new set of helper use cases. The retained
       * objects underneath stay shared.
       */
      private final class ViewModelComponentImpl extends ViewModelBindings {
        private Provider<FirmwareUpdateAldeRoViewModel> firmwareUpdateViewModelProvider;

        private Provider<LabelBuilderImageDownloadViewModel> labelBuilderImageDownloadViewModelProvider;

        private Provider<DorviVikAldeRoViewModel> dorviVikViewModelProvider;

        private Provider<LogoListViewModel> logoListViewModelProvider;

        private Provider<LogoRegistrationViewModel> logoRegistrationViewModelProvider;

        private Provider<LogoSelectedViewModel> logoSelectedViewModelProvider;

        private Provider<MaintenanceNotificationViewModel> maintenanceNotificationViewModelProvider;

        private Provider<ObtaBexSettingsViewModel> obtaBexSettingsViewModelProvider;

        private Provider<OneTouchLabelLogoListViewModel> oneTouchLabelLogoListViewModelProvider;

        private Provider<QuateViaViewModel> quateViaViewModelProvider;

        private Provider<SelectMediaTypeViewModel> selectMediaTypeViewModelProvider;

        private Provider<SpoolJobViewModel> spoolJobViewModelProvider;

        private Provider<StarConfigurationEximViewModel> starConfigurationEximViewModelProvider;

        private Provider<StarConfigurationListViewModel> starConfigurationListViewModelProvider;

        private Provider<StarConfigurationSelectableViewModel> starConfigurationSelectableViewModelProvider;

        private Provider<StarConfigurationStringViewModel> starConfigurationStringViewModelProvider;

        private Provider<GalmeTiaSettingViewModel> galmeTiaSettingViewModelProvider;

        private Provider<UsbSettingViewModel> usbSettingViewModelProvider;

        private final ViewModelComponentImpl viewModelComponentImpl = this;

        private ViewModelComponentImpl(SavedStateHandle lifecycleOwnerParam,
            ViewModelLifecycle viewModelComponentProviderParam) {

          initialize(lifecycleOwnerParam, viewModelComponentProviderParam);

        }

        private void initialize(final SavedStateHandle lifecycleOwnerParam,
            final ViewModelLifecycle viewModelComponentProviderParam) {
          // The lifecycle owner and the ViewModelLifecycle value are accepted but not read. View models here
          // are built only from retained providers, the application module and fresh helper
          // objects.
          this.firmwareUpdateViewModelProvider = new SwitchingProvider<FirmwareUpdateAldeRoViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 0);
          // Ids 0 to 17 must match the case numbers in SwitchingProvider.get. The field type is
          // not checked against the case at runtime, so a wrong id goes unnoticed until the result
          // is used as that type.
          this.labelBuilderImageDownloadViewModelProvider = new SwitchingProvider<LabelBuilderImageDownloadViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 1);
          this.dorviVikViewModelProvider = new SwitchingProvider<DorviVikAldeRoViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 2);
          this.logoListViewModelProvider = new SwitchingProvider<LogoListViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 3);
          this.logoRegistrationViewModelProvider = new SwitchingProvider<LogoRegistrationViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 4);
          this.logoSelectedViewModelProvider = new SwitchingProvider<LogoSelectedViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 5);
          this.maintenanceNotificationViewModelProvider = new SwitchingProvider<MaintenanceNotificationViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 6);
          this.obtaBexSettingsViewModelProvider = new SwitchingProvider<ObtaBexSettingsViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 7);
          this.oneTouchLabelLogoListViewModelProvider = new SwitchingProvider<OneTouchLabelLogoListViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 8);
          this.quateViaViewModelProvider = new SwitchingProvider<QuateViaViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 9);
          this.selectMediaTypeViewModelProvider = new SwitchingProvider<SelectMediaTypeViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 10);
          this.spoolJobViewModelProvider = new SwitchingProvider<SpoolJobViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 11);
          this.starConfigurationEximViewModelProvider = new SwitchingProvider<StarConfigurationEximViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 12);
          this.starConfigurationListViewModelProvider = new SwitchingProvider<StarConfigurationListViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 13);
          this.starConfigurationSelectableViewModelProvider = new SwitchingProvider<StarConfigurationSelectableViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 14);
          this.starConfigurationStringViewModelProvider = new SwitchingProvider<StarConfigurationStringViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 15);
          this.galmeTiaSettingViewModelProvider = new SwitchingProvider<GalmeTiaSettingViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 16);
          this.usbSettingViewModelProvider = new SwitchingProvider<UsbSettingViewModel>(appComponentImpl, activityRetainedImpl, viewModelComponentImpl, 17);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
          // The keys are literal class names and must equal each view model's Class.getName(),
          // because a Class is looked up by that name. Moving or renaming a view model without
          // editing its literal leaves that class with no entry. The raw casts widen each typed
          // provider to Provider<ViewModel>.
          return dagger.internal.LazyClassKeyMap.<Provider<ViewModel>>of(dagger.internal.MapBuilder.<String, Provider<ViewModel>>newMapBuilder(18).put("com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate.FirmwareUpdateAldeRoViewModel", (Provider) firmwareUpdateViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver.LabelBuilderImageDownloadViewModel", (Provider) labelBuilderImageDownloadViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.lan.DorviVikAldeRoViewModel", (Provider) dorviVikViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel", (Provider) logoListViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel", (Provider) logoRegistrationViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel", (Provider) logoSelectedViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel", (Provider) maintenanceNotificationViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel", (Provider) obtaBexSettingsViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel", (Provider) oneTouchLabelLogoListViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel", (Provider) quateViaViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel", (Provider) selectMediaTypeViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel", (Provider) spoolJobViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.vellaza.StarConfigurationEximViewModel", (Provider) starConfigurationEximViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel", (Provider) starConfigurationListViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationSelectableViewModel", (Provider) starConfigurationSelectableViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel", (Provider) starConfigurationStringViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel", (Provider) galmeTiaSettingViewModelProvider).put("com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel", (Provider) usbSettingViewModelProvider).build());
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
          // No assisted view-model factories are registered, so this map is empty.
          return Collections.emptyMap();
        }

        /**
         * Builds a new GetStatusUseCase inside a new DetectCoverCloseNoPaperPresentUseCase on each
         * call. SelectMediaTypeViewModel uses it directly, and AdjustSensorSensitivityUseCase uses
         * it internally.
         */
        private DetectCoverCloseNoPaperPresentUseCase createLanConfigReader() {
          return new DetectCoverCloseNoPaperPresentUseCase(createCommandApi());
        }

        /**
         * Combines the application Context with the shared connection. createLanConfigReader and
         * createQuateViaApi call it, and the result is never cached.
         */
        private GetStatusUseCase createCommandApi() {
          return new GetStatusUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule), apiServiceProvider.get());
        }

        /**
         * Used only by StarConfigurationEximViewModel, paired with the import use case built in
         * createQuateViaRepository.
         */
        private ExportStarConfigurationUseCase createImageDownloader() {
          return new ExportStarConfigurationUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Used only by GalmeTiaSettingViewModel; wraps the shared repository.
         */
        private GetSteadyLanSettingsUseCase createSpoolerApi() {
          return new GetSteadyLanSettingsUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Reached only through createAdjustSensorSensitivityUseCase.
         */
        private CutUseCase createFirmwareApi() {
          return new CutUseCase(apiServiceProvider.get());
        }

        /**
         * Assembles four parts: the shared repository plus new SaveStarConfigurationUseCase,
         * SendInternalFileUseCase and RemoveInternalFileUseCase objects. Each part holds the
         * shared repository or connection. Only FirmwareUpdateAldeRoViewModel uses it.
         */
        private FirmwareUpdateAldeRoUseCase createUpdateCheckUseCase() {
          return new FirmwareUpdateAldeRoUseCase(settingsRepositoryProvider.get(), createAldeRoRepo(), createLabelLogoApi(), createQrCodeApi());
        }

        /**
         * Reached only inside createFirmwareDownloader.
         */
        private GetCurrentAddressUseCase createFirmwareInfoRepository() {
          return new GetCurrentAddressUseCase(apiServiceProvider.get());
        }

        /**
         * LabelCodeDecoder gets a new LabelBuilderRequest. Nothing in this chain reads a retained
         * provider, so LabelBuilderImageDownloadViewModel is the one view model built with no
         * shared object.
         */
        private LabelCodeDecoder createLabelBuilderRequestHandler() {
          return new LabelCodeDecoder(new LabelBuilderRequest());
        }

        /**
         * Pairs the shared repository with a new GetCurrentAddressUseCase over the shared
         * connection.
         */
        private GetLanSettingUseCase createFirmwareDownloader() {
          return new GetLanSettingUseCase(settingsRepositoryProvider.get(), createFirmwareInfoRepository());
        }

        private GetMediaTypeItemUseCase createGetMediaTypeItemUseCase() {
          return new GetMediaTypeItemUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Three arguments: the shared connection, a new CutUseCase, and a new
         * DetectCoverCloseNoPaperPresentUseCase that carries its own status use case.
         */
        private AdjustSensorSensitivityUseCase createAdjustSensorSensitivityUseCase() {
          return new AdjustSensorSensitivityUseCase(apiServiceProvider.get(), createFirmwareApi(), createLanConfigReader());
        }

        /**
         * Used only by GalmeTiaSettingViewModel.
         */
        private Mcl3PrinterChecker createSuccessChecker() {
          return new Mcl3PrinterChecker(apiServiceProvider.get());
        }

        private SendStatusCodeUseCase createLanConfigApi() {
          return new SendStatusCodeUseCase(apiServiceProvider.get());
        }

        /**
         * Includes its own new SaveStarConfigurationUseCase, separate from any other view model's.
         */
        private SetMediaTypeUseCase createSetMediaTypeUseCase() {
          return new SetMediaTypeUseCase(settingsRepositoryProvider.get(), createAldeRoRepo());
        }

        private GetNetworkSupportStatusUseCase createFirmwareDownloadClient() {
          return new GetNetworkSupportStatusUseCase(apiServiceProvider.get());
        }

        private SetGalmeTiaSettingsUseCase createSpoolerRepository() {
          return new SetGalmeTiaSettingsUseCase(settingsRepositoryProvider.get());
        }

        private PrintCommandListUseCase createMultiFunctionApi() {
          return new PrintCommandListUseCase(apiServiceProvider.get());
        }

        private PrintBitmapUseCase createOneTouchApi() {
          return new PrintBitmapUseCase(apiServiceProvider.get());
        }

        /**
         * Takes a new GetStatusUseCase and also the shared connection directly, so the connection
         * reaches it by two paths.
         */
        private PrintMediaTypeTestUseCase createQuateViaApi() {
          return new PrintMediaTypeTestUseCase(createCommandApi(), apiServiceProvider.get());
        }

        /**
         * GalmeTiaSettingViewModel and UsbSettingViewModel both call this; each receives its own
         * instance.
         */
        private GetGalmeTiaSettingsUseCase createSpoolerRepo() {
          return new GetGalmeTiaSettingsUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Needs the application Context as well as the connection; only SpoolJobViewModel uses it.
         */
        private SpoolJobListUseCase createLogoApi() {
          return new SpoolJobListUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule), apiServiceProvider.get());
        }

        private PrintKeyCodeUseCase createMediaTypeApi() {
          return new PrintKeyCodeUseCase(apiServiceProvider.get());
        }

        /**
         * Reached only inside createUpdateCheckUseCase.
         */
        private RemoveInternalFileUseCase createQrCodeApi() {
          return new RemoveInternalFileUseCase(apiServiceProvider.get());
        }

        /**
         * Gets the repository, a new SaveStarConfigurationUseCase and the connection. The import
         * path can therefore read through the repository and save through the same repository.
         */
        private ImportStarConfigurationUseCase createQuateViaRepository() {
          return new ImportStarConfigurationUseCase(settingsRepositoryProvider.get(), createAldeRoRepo(), apiServiceProvider.get());
        }

        private QuateViaUseCase createMaintenanceApi() {
          return new QuateViaUseCase(apiServiceProvider.get());
        }

        /**
         * Used only by DorviVikAldeRoViewModel; createFirmwareRepository below is its counterpart
         * for defaults.
         */
        private SetLanSettingUseCase createFirmwareUpdateHelper() {
          return new SetLanSettingUseCase(settingsRepositoryProvider.get());
        }

        private SetLanSettingDefaultUseCase createFirmwareRepository() {
          return new SetLanSettingDefaultUseCase(settingsRepositoryProvider.get());
        }

        private GetUsbSettingUseCase createUsbRepository() {
          // Reads four retained providers. GalmeTiaSettingViewModel and UsbSettingViewModel both
          // call this, and each gets its own GetUsbSettingUseCase.
          return new GetUsbSettingUseCase(apiServiceProvider.get(), settingsRepositoryProvider.get(), labelLogoProvider.get(), deviceProvider.get());
        }

        private QuateViaSender createMaintenanceNotificationApi2() {
          return new QuateViaSender(apiServiceProvider.get());
        }

        private SendInternalFileUseCase createLabelLogoApi() {
          return new SendInternalFileUseCase(apiServiceProvider.get());
        }

        /**
         * Used only by UsbSettingViewModel. It includes its own SaveStarConfigurationUseCase and
         * the cached MemorySwitchManager.
         */
        private SetUsbSettingUseCase createUsbSettingsCommand() {
          return new SetUsbSettingUseCase(apiServiceProvider.get(), settingsRepositoryProvider.get(), createAldeRoRepo(), deviceProvider.get());
        }

        /**
         * Builds three new sub use cases and a new UtilityCustomize, and also passes the
         * connection. Only StarConfigurationListViewModel calls it, alongside its own separate
         * copies of some of those sub use cases.
         */
        private SetStarConfigurationCustomizerUseCase createAldeRoRepository() {
          return new SetStarConfigurationCustomizerUseCase(createAldeRoFacade(), createAldeRoReader(), createAldeRoWriter(), new UtilityCustomize(), apiServiceProvider.get());
        }

        /**
         * Has nine call sites: cases 2, 7, 13 and 16 directly, plus createUpdateCheckUseCase,
         * createSetMediaTypeUseCase, createQuateViaRepository, createUsbSettingsCommand and
         * createUsbSettingsHelper. Each call yields a new SaveStarConfigurationUseCase over the
         * one shared repository.
         */
        private SaveStarConfigurationUseCase createAldeRoRepo() {
          return new SaveStarConfigurationUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Mirrors createUsbSettingsCommand argument for argument, again with its own new
         * SaveStarConfigurationUseCase.
         */
        private SetUsbSettingDefaultUseCase createUsbSettingsHelper() {
          return new SetUsbSettingDefaultUseCase(apiServiceProvider.get(), settingsRepositoryProvider.get(), createAldeRoRepo(), deviceProvider.get());
        }

        /**
         * Reads both the shared repository and the cached PrinterSpec.
         */
        private StarConfigurationItemListUseCase createAldeRoFacade() {
          return new StarConfigurationItemListUseCase(settingsRepositoryProvider.get(), labelLogoProvider.get());
        }

        /**
         * Used by four view models: LogoSelected, MaintenanceNotification, SelectMediaType and
         * StarConfigurationExim. Each receives a separate SendLogUseCase over the shared
         * connection.
         */
        private SendLogUseCase createGalmeTiaApi() {
          return new SendLogUseCase(apiServiceProvider.get());
        }

        private SetStarConfigurationDefaultUseCase createAldeRoWriter() {
          return new SetStarConfigurationDefaultUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Serves as the sole dependency of the selectable and string view models, and is also one
         * part of createAldeRoRepository.
         */
        private SetStarConfigurationItemUseCase createAldeRoReader() {
          return new SetStarConfigurationItemUseCase(settingsRepositoryProvider.get());
        }

        /**
         * Never wrapped in DoubleCheck, so each get() constructs a new view model with new helper
         * objects.
         */
        private class SwitchingProvider<T> implements Provider<T> {
          private final int id;

          SwitchingProvider(AppComponentImpl appComponentImpl,
              ActivityRetainedComponentImpl activityRetainedComponentImpl,
              ViewModelComponentImpl viewModelComponentImpl, int id) {
            this.id = id;
          }

          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            // Ids come only from initialize. Any value outside 0 to 17 throws AssertionError with
            // that id.
            switch (id) {
              case 0: // FirmwareUpdateAldeRoViewModel
              // The FirmwareDownloadRequest is created here rather than taken from a provider, so
              // each view model gets its own request object. The FirmwareInfo and the connection
              // are shared.
              return (T) new FirmwareUpdateAldeRoViewModel(createUpdateCheckUseCase(), new FirmwareDownloadRequest(), firmwareInfoProvider.get(), apiServiceProvider.get());

              case 1: // LabelBuilderImageDownloadViewModel
              return (T) new LabelBuilderImageDownloadViewModel(createLabelBuilderRequestHandler());

              case 2: // DorviVikAldeRoViewModel
              // Five new use cases. Three of them wrap the shared repository, and the first wraps
              // the connection.
              return (T) new DorviVikAldeRoViewModel(createFirmwareDownloadClient(), createFirmwareDownloader(), createFirmwareUpdateHelper(), createFirmwareRepository(), createAldeRoRepo());

              case 3: // LogoListViewModel
              // LogoListViewModel mixes two cached objects, the PrinterService and the
              // LogoListRepository, with a new PrintCommandListUseCase.
              return (T) new LogoListViewModel(firmwareApiProvider.get(), createMultiFunctionApi(), logoRepositoryProvider.get());

              case 4: // LogoRegistrationViewModel
              // The only recipe that passes the Application itself, through provideApplication,
              // instead of the Context from provideContext.
              return (T) new LogoRegistrationViewModel(firmwareApiProvider.get(), createOneTouchApi(), apiServiceProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationModule));

              case 5: // LogoSelectedViewModel
              return (T) new LogoSelectedViewModel(firmwareApiProvider.get(), createMediaTypeApi(), createGalmeTiaApi());

              case 6: // MaintenanceNotificationViewModel
              return (T) new MaintenanceNotificationViewModel(apiServiceProvider.get(), createGalmeTiaApi());

              case 7: // ObtaBexSettingsViewModel
              // Within one retained component, this view model and OneTouchLabelLogoListViewModel
              // receive the very same ObtaBexSettingsUseCase and ObtaBexAldeRoUseCase objects.
              return (T) new ObtaBexSettingsViewModel(printerRepositoryProvider.get(), spoolerRepositoryProvider.get(), createAldeRoRepo());

              case 8: // OneTouchLabelLogoListViewModel
              return (T) new OneTouchLabelLogoListViewModel(firmwareApiProvider.get(), printerRepositoryProvider.get(), spoolerRepositoryProvider.get());

              case 9: // QuateViaViewModel
              // Both arguments are new objects, each holding the shared connection.
              return (T) new QuateViaViewModel(createMaintenanceApi(), createMaintenanceNotificationApi2());

              case 10: // SelectMediaTypeViewModel
              // GetStatusUseCase is built three times for one view model: inside
              // createLanConfigReader, inside createQuateViaApi, and inside the reader that
              // createAdjustSensorSensitivityUseCase makes for itself.
              // DetectCoverCloseNoPaperPresentUseCase is built twice.
              return (T) new SelectMediaTypeViewModel(createGetMediaTypeItemUseCase(), createSetMediaTypeUseCase(), createLanConfigReader(), createQuateViaApi(), createAdjustSensorSensitivityUseCase(), createLanConfigApi(), createGalmeTiaApi());

              case 11: // SpoolJobViewModel
              return (T) new SpoolJobViewModel(createLogoApi());

              case 12: // StarConfigurationEximViewModel
              // Export, import and log use cases are all new; the import one also carries a new
              // SaveStarConfigurationUseCase.
              return (T) new StarConfigurationEximViewModel(createImageDownloader(), createQuateViaRepository(), createGalmeTiaApi());

              case 13: // StarConfigurationListViewModel
              // Trace: createAldeRoFacade runs here and again inside createAldeRoRepository,
              // giving two StarConfigurationItemListUseCase objects. createAldeRoWriter likewise
              // gives two SetStarConfigurationDefaultUseCase objects, alongside one
              // SetStarConfigurationItemUseCase and one SaveStarConfigurationUseCase. Those six
              // objects make six settingsRepositoryProvider.get() calls, all returning one
              // StarConfigurationRepositoryImpl. labelLogoProvider.get() runs three times for one
              // PrinterSpec.
              return (T) new StarConfigurationListViewModel(createAldeRoFacade(), createAldeRoRepository(), createAldeRoWriter(), createAldeRoRepo(), labelLogoProvider.get());

              case 14: // StarConfigurationSelectableViewModel
              // The selectable and string view models each get their own
              // SetStarConfigurationItemUseCase and nothing else.
              return (T) new StarConfigurationSelectableViewModel(createAldeRoReader());

              case 15: // StarConfigurationStringViewModel
              return (T) new StarConfigurationStringViewModel(createAldeRoReader());

              case 16: // GalmeTiaSettingViewModel
              // Seven arguments: the shared connection, five new use cases and a new
              // SaveStarConfigurationUseCase.
              return (T) new GalmeTiaSettingViewModel(apiServiceProvider.get(), createUsbRepository(), createSpoolerRepo(), createSuccessChecker(), createSpoolerApi(), createSpoolerRepository(), createAldeRoRepo());

              case 17: // UsbSettingViewModel
              // Trace: createUsbSettingsCommand and createUsbSettingsHelper each call
              // createAldeRoRepo. This view model thus holds two SaveStarConfigurationUseCase
              // objects over one repository, and its three USB-related arguments all receive the
              // same cached MemorySwitchManager.
              return (T) new UsbSettingViewModel(createUsbRepository(), createSpoolerRepo(), createUsbSettingsCommand(), createUsbSettingsHelper());

              default: throw new AssertionError(id);
            }
          }
        }
      }
    }
  }
}
