/*
 * Collects the fragment-level injector interfaces for each screen area into one abstract type,
 * alongside the library's fragment component. These areas include printer discovery and
 * registration, guide steps, status, the media-type flow, button settings, logs, search, settings,
 * spooling, configuration and USB. A single fragment-scope component object can then be cast to
 * the injector a fragment requires. The fragment view-model entry point supplies that fragment's
 * default view-model factories. These components sit beneath the activity components of
 * ActivityBindings, whose fragment-component builder entry point creates them.
 */
package app.di;

import app.adapter.DiscoveryFragmentInjector;
import adapter.PrinterListFragmentInjector;
import app.adapter.PrinterRegistrationFragmentInjector;
import app.adapter.SteadyLanSettingFragmentInjector;

import common.CommonFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;

import configuration.ConfigurationDetailFragmentInjector;
import configuration.ConfigurationListFragmentInjector;

import firmwareupdate.FirmwareUpdateFragmentInjector;

import guide.GuideFinishFragmentInjector;
import guide.GuideIntroFragmentInjector;
import guide.GuideStepFragmentInjector;

import dorvivik.DorviVikFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import log.LogFragmentInjector;

import mediatype.MediaTypeApplyFragmentInjector;
import mediatype.MediaTypeConfirmFragmentInjector;
import mediatype.MediaTypeDetailFragmentInjector;
import mediatype.MediaTypeEditFragmentInjector;
import mediatype.MediaTypeErrorFragmentInjector;
import mediatype.MediaTypeHelpFragmentInjector;
import mediatype.MediaTypeOverviewFragmentInjector;
import mediatype.MediaTypePreviewFragmentInjector;
import mediatype.MediaTypeResultFragmentInjector;
import mediatype.MediaTypeSelectFragmentInjector;
import mediatype.MediaTypeSummaryFragmentInjector;

import obtabex.ButtonActionFragmentInjector;
import obtabex.ButtonDetailFragmentInjector;
import obtabex.ButtonListFragmentInjector;

import search.SearchFragmentInjector;
import search.SearchResultFragmentInjector;

import settings.SettingsDetailFragmentInjector;
import settings.SettingsEditFragmentInjector;
import settings.SettingsListFragmentInjector;

import spool.SpoolFragmentInjector;

import status.StatusDetailFragmentInjector;
import status.StatusFragmentInjector;

import usb.UsbFragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

/**
 * No members are declared here, so a concrete subclass must implement the inject method of each
 * listed interface. A fragment whose injector is left out of this list cannot obtain one from the
 * component, because the cast to that interface fails with ClassCastException. The order of the
 * list has no effect on behaviour.
 */
public abstract class ComponentBindings implements
        PrinterRegistrationFragmentInjector,
        DiscoveryFragmentInjector,
        PrinterListFragmentInjector,
        CommonFragmentInjector,
        FirmwareUpdateFragmentInjector,
        DorviVikFragmentInjector,
        GuideIntroFragmentInjector,
        GuideStepFragmentInjector,
        GuideFinishFragmentInjector,
        StatusFragmentInjector,
        StatusDetailFragmentInjector,
        MediaTypeOverviewFragmentInjector,
        MediaTypeSelectFragmentInjector,
        MediaTypeDetailFragmentInjector,
        MediaTypeEditFragmentInjector,
        MediaTypeConfirmFragmentInjector,
        MediaTypeApplyFragmentInjector,
        MediaTypeResultFragmentInjector,
        MediaTypePreviewFragmentInjector,
        MediaTypeSummaryFragmentInjector,
        MediaTypeHelpFragmentInjector,
        MediaTypeErrorFragmentInjector,
        ButtonListFragmentInjector,
        ButtonDetailFragmentInjector,
        ButtonActionFragmentInjector,
        LogFragmentInjector,
        SearchFragmentInjector,
        SearchResultFragmentInjector,
        SettingsListFragmentInjector,
        SettingsDetailFragmentInjector,
        SettingsEditFragmentInjector,
        SpoolFragmentInjector,
        ConfigurationListFragmentInjector,
        ConfigurationDetailFragmentInjector,
        SteadyLanSettingFragmentInjector,
        UsbFragmentInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
