package app.di;

import components.ViewModelComponent;
import lifecycle.ViewModelFactory;
import util.GeneratedComponent;

/**
 * Joins the view-model component with the entry point nested in ViewModelFactory.
 */
public abstract class ViewModelBindings implements
        ViewModelComponent,
        ViewModelFactory.FactoryEntryPoint,
        GeneratedComponent {
}
