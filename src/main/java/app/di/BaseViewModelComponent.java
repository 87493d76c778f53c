package app.di;

/**
 * Supertype of the view model component that exposes the provider map.
 */
public abstract class BaseViewModelComponent implements
        g.a.a.e.b.d.b,
        g.a.b.a {
}
