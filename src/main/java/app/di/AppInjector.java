/*
 * Entry point the application component uses to inject a StudioApp.
 */
package app.di;

import com.belsanix.locostudio.StudioApp;

public interface AppInjector {
    void injectApp(StudioApp studioApp);
}
