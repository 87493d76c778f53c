/*
 * Subclasses supply both the work, through run, and the id string.
 */
package app.core.job;

/**
 * A push background job; jobs of one kind share an id.
 */
public abstract class BaseJob implements Runnable {

    public abstract String getJobId();
}
