/*
 * Runnable that defers a call to its LifecycleHandler's refresh(), with no error handling of its
 * own.
 */
package sdk.core.internal;

public final class RefreshTask implements Runnable {

    public final LifecycleHandler owner;

    public RefreshTask(LifecycleHandler lifecycleHandler) {
        this.owner = lifecycleHandler;
    }

    @Override
    public final void run() {
        LifecycleHandler lifecycleHandler = this.owner;
        lifecycleHandler.refresh();
    }
}
