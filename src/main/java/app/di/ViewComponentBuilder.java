package app.di;

/**
 * Keeps only the application component; the access tag is ignored.
 */
public final class ViewComponentBuilder {
    public final ApplicationComponent applicationComponent;

    public ViewComponentBuilder(ApplicationComponent applicationComponent, AccessTag accessTag) {
        this.applicationComponent = applicationComponent;
    }
}
