/*
 * Takes one message from the head of MessageQueue.queue and sends it at once; on an empty queue
 * poll yields null, which is passed to sendNow as is.
 */
package app.push;

import android.content.Context;

import app.log.Logger;

public final class QueueDrainer implements Runnable {
    public final Context context;

    public QueueDrainer(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            MessageQueue.sendNow(context, MessageQueue.queue.poll());
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
    }
}
