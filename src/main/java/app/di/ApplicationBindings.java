package app.di;

import compat.FragmentContextFix;
import managers.RetainedComponentManager;
import util.GeneratedComponent;

/**
 * Implements ApplicationInjector, the interface BaseApplication.inject casts its component to.
 */
public abstract class ApplicationBindings implements
        ApplicationInjector,
        FragmentContextFix.FragmentContextFixEntryPoint,
        RetainedComponentManager.RetainedComponentBuilderEntryPoint,
        GeneratedComponent {
}
