/*
 * Abstract Hilt service component type that also carries DisplayServiceInjector for services.
 */
package app.di;

import app.display.listeners.DisplayServiceInjector;

public abstract class ServiceComponent2 implements
        DisplayServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
}
