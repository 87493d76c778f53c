package app.di;

/**
 * Root application component; supplies injectApp.
 */
public abstract class AppComponent implements
        AppInjector,
        g.a.a.d.a,
        g.a.a.e.c.c_2.a,
        g.a.a.e.c.g_2.a,
        g.a.b.a {
}
