package app.di;

import components.RetainedComponent;
import managers.ActivityComponentManager;
import managers.RetainedComponentManager;
import util.GeneratedComponent;

/**
 * Joins the retained component with the entry points for building activity components and retained
 * lifecycles.
 */
public abstract class RetainedBindings implements
        RetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        RetainedComponentManager.RetainedLifecycleEntryPoint,
        GeneratedComponent {
}
