/*
 * Injects dependencies into a DisplayService; DisplayServiceBase calls it once from onCreate.
 */
package app.display.listeners;

import com.belsanix.locostudio.service.DisplayService;

public interface DisplayServiceInjector {
    void inject(DisplayService displayService);
}
