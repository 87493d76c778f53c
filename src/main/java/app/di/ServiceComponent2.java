package app.di;

import app.display.listeners.DisplayServiceInjector;

/**
 * Service-level component contract for the display service.
 */
public abstract class ServiceComponent2 implements
        DisplayServiceInjector,
        g.a.b.a {
}
