package app.di;

import android.app.Activity;

/**
 * Holds the components an activity component would be built from; the access tag argument is not
 * kept.
 */
public final class ActivityComponentBuilder implements g.a.a.e.a.a {
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Never set by the constructor; stays null until assigned elsewhere.
     */
    public Activity activity;

    public ActivityComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
