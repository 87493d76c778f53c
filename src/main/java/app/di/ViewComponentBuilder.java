/*
 * Creates a new ActivityRetainedComponent on every build(), each with its own cached retained
 * lifecycle but the same application-wide providers.
 */
package app.di;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Keeps only the application component; the access tag and the saved-state holder are ignored.
 */
public final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final ApplicationComponent applicationComponent;

    public ViewComponentBuilder(ApplicationComponent applicationComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public ViewComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Passing null is fine because ActivityRetainedComponent does not store the access tag.
        return new ActivityRetainedComponent(applicationComponent, null);
    }
}
