/*
 * Component interface that ScopedFragmentBaseAlt casts its generated component to for injection.
 */
package app.stream.handlers;

public interface FragmentInjector {
    void inject(ContentFragmentInjectable contentFragmentInjectable);
}
