/*
 * Builder for view-model factories. Callers set a SavedStateHandle and a ViewModelLifecycle, then
 * build() passes both, with the application and retained components, into a new
 * ViewModelFactories.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Set by savedStateHandle(..) before build().
     */
    public SavedStateHandle viewModelStore;
    /**
     * Null until viewModelLifecycle(..) is called; build() passes whatever value is set.
     */
    public ViewModelLifecycle viewModelLifecycle;

    /**
     * The access tag is not kept.
     */
    public ViewModelComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.viewModelStore = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = viewModelLifecycle;
        return this;
    }

    @Override
    public ViewModelFactories build() {
        return new ViewModelFactories(applicationComponent, activityRetainedComponent, viewModelStore, viewModelLifecycle);
    }
}
