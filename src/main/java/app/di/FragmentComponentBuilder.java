/*
 * Builder for the per-fragment component. It carries the application, retained and activity
 * components and takes the fragment through fragment(..). build() returns a
 * ViewWithFragmentComponentBuilder that keeps only the activity component, so fragments use the
 * same view-model keys as their host activity.
 */
package app.di;

import androidx.fragment.app.Fragment;

public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final ActivityComponent activityComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Set by fragment(..) before build().
     */
    public Fragment fragment;

    /**
     * The access tag is not kept.
     */
    public FragmentComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public ViewWithFragmentComponentBuilder build() {
        return new ViewWithFragmentComponentBuilder(applicationComponent, activityRetainedComponent, activityComponent, fragment);
    }
}
