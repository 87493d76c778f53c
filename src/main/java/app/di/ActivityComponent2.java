package app.di;

/**
 * Component contract built only from framework interfaces.
 */
public abstract class ActivityComponent2 implements
        g.a.a.c.a,
        g.a.a.e.c.a.a_2,
        g.a.a.e.c.c_2.c_3,
        g.a.b.a {
}
