package app.di;

import androidx.fragment.app.Fragment;

/**
 * Holds the scopes a fragment component is built from.
 */
public final class FragmentComponentBuilder implements g.a.a.e.a.c_2 {
    public final ActivityComponent activityComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Never set by the constructor; it stays null until assigned elsewhere.
     */
    public Fragment fragment;

    public FragmentComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
    }
}
