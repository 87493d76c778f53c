package app.di;

import f.q.d0;

/**
 * Holds what a view-model component is built from; the access tag is ignored.
 */
public final class ViewModelComponentBuilder implements g.a.a.e.a.e_2 {
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ApplicationComponent applicationComponent;
    /**
     * Never set by the constructor; it stays null until assigned elsewhere.
     */
    public d0 viewModelStore;

    public ViewModelComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
