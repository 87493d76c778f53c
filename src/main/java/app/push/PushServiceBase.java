/*
 * Subclasses report whether queued push jobs remain, so callers can tell if the service still has
 * work.
 */
package app.push;

import android.app.Service;

/**
 * Base of the push service: a started service that runs queued push jobs and says whether any are
 * still waiting.
 */
public abstract class PushServiceBase extends Service {

    public abstract boolean hasPendingJobs();
}
