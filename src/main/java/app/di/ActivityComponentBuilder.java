/*
 * Builder that stores an activity and creates an ActivityComponent sharing the given application
 * and retained components. Call activity(..) before build(), since build() passes whatever is
 * stored, which is null if activity(..) was never called.
 */
package app.di;

import android.app.Activity;

public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Set by activity(..) before build().
     */
    public Activity activity;

    /**
     * The access tag is accepted but not kept.
     */
    public ActivityComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityComponent(applicationComponent, activityRetainedComponent, activity);
    }
}
