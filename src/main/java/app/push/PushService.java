/*
 * Push service plus a static hub: a one-thread executor runs PushIntentJobs in submission order,
 * fed both by onStart and by PushReceiver, while the listener and callback lists are guarded by
 * locking on the list objects themselves. handleCommand routes a command to the callback loops by
 * its type and command string. launchResolved builds a plugin activity handler, hands a message to
 * MessageQueue, then schedules a drain of that queue.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.PluginLoader;
import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushService extends PushServiceBase {
    public static List<ListenerHub.Listener> listeners = new ArrayList();
    public static List<ListenerHub.Callback2> callbacks = new ArrayList();
    /**
     * Core and max size 1 with an unbounded queue means jobs never run in parallel and are not
     * rejected for lack of space while the executor is open; the 15-second keep-alive has no
     * effect unless core threads are allowed to time out.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,
            1,
            15L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue());


    public static void dispatchToListeners(CommandMessage commandMessage) {
        // The lock is held while listeners run on the calling thread, so another thread that locks
        // the list waits until every listener returns.
        synchronized (listeners) {
            for (ListenerHub.Listener listener : listeners) {
                listener.onCommandResult(commandMessage);
            }
        }
    }

    public static void clearCallbacks() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    public static void launchResolved(Context context, Intent intent,
                                      ResolveInfo resolveInfo, boolean immediately) {
        try {
            // The handler class is loaded by the resolved activity's name and built with its
            // no-argument constructor; any failure here or below, including the cast, is logged
            // and swallowed.
            MessageQueue.QueuedMessage queuedMessage =
                    new MessageQueue.QueuedMessage(intent, (ActivityHandler) PluginLoader
                            .loadClass(context, resolveInfo.activityInfo.name)
                            .newInstance());
            // The immediately flag picks sending now versus queuing; either way a QueueDrainer is
            // then submitted, which polls one message from MessageQueue.queue.
            if (immediately) {
                MessageQueue.sendNow(context.getApplicationContext(), queuedMessage);
            } else {
                MessageQueue.enqueue(context.getApplicationContext(), queuedMessage);
            }
            new Intent(context.getApplicationContext(), MessageQueue.class);
            ConcurrentLinkedQueue<MessageQueue.QueuedMessage> pending = MessageQueue.queue;
            if (!MessageQueue.executor.isShutdown()) {
                MessageQueue.executor.execute(new QueueDrainer(context));
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
    }

    public static boolean matchesTopic(String topic, String target) {
        // The result depends only on topic: TextUtils.isEmpty(null) is true, so this returns true
        // for null or "" and false for any non-empty topic such as "news"; target is never read.
        return TextUtils.isEmpty(topic) && TextUtils.isEmpty(null) || TextUtils.equals(topic, null);
    }

    public static void sendFinishBroadcast(Context context) {
        try {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            // The broadcast stays inside this package and reaches only receivers holding the
            // package-derived permission, e.g. package a.b requires a.b.permission.MIPUSH_RECEIVE.
            intent.setAction("action_clicked_activity_finish");

            context.sendBroadcast(
                    intent, context.getPackageName() + ".permission.MIPUSH_RECEIVE");
        } catch (Exception e) {
            Logger.logError("callback sync error" + e);
        }
    }

    public static void subscribeTopic(String packageName, long resultCode, String reason, String topic) {
        synchronized (callbacks) {
            for (ListenerHub.Callback2 callback2 : callbacks) {
                matchesTopic(packageName, null);
            }
        }
    }

    public static void handleAliasCommand(String packageName, String command, long resultCode, String reason, List list) {
        synchronized (callbacks) {
            for (ListenerHub.Callback2 callback2 : callbacks) {
                matchesTopic(packageName, null);
            }
        }
    }

    /**
     * ReceivedMessage and CommandMessage are the only kinds handled; any other Command is ignored.
     */
    public static void handleCommand(Context context, Command command) {
        if (command instanceof ReceivedMessage) {
            ReceivedMessage receivedMessage = (ReceivedMessage) command;
            synchronized (callbacks) {
                for (ListenerHub.Callback2 callback2 : callbacks) {
                    matchesTopic(receivedMessage.messageTopic, null);
                }
            }
        } else if (!(command instanceof CommandMessage)) {
        } else {
            CommandMessage commandMessage = (CommandMessage) command;
            String command2 = commandMessage.command;
            if ("register".equals(command2)) {
                List<String> list = commandMessage.commandArguments;
                // The first argument, or null when the argument list is null or empty.
                String str = (list == null || list.isEmpty()) ? null : commandMessage.commandArguments.get(0);
                synchronized (callbacks) {
                    for (ListenerHub.Callback2 callback2 : callbacks) {
                    }
                }
            } else if ("set-alias".equals(command2)) {
                // set-alias, unset-alias and accept-time all go through handleAliasCommand with
                // the command string passed along.
                handleAliasCommand(commandMessage.category, command2, commandMessage.resultCode, commandMessage.reason, commandMessage.commandArguments);
            } else if ("unset-alias".equals(command2)) {
                handleAliasCommand(commandMessage.category, command2, commandMessage.resultCode, commandMessage.reason, commandMessage.commandArguments);
            } else if ("accept-time".equals(command2)) {
                handleAliasCommand(commandMessage.category, command2, commandMessage.resultCode, commandMessage.reason, commandMessage.commandArguments);
            } else if ("subscribe-topic".equals(command2)) {
                String str = null;
                List<String> list = commandMessage.commandArguments;
                if (!(list == null || list.isEmpty()))
                    str = commandMessage.commandArguments.get(0);
                subscribeTopic(commandMessage.category, commandMessage.resultCode, commandMessage.reason, str);
            } else if ("unsubscibe-topic".equals(command2)) {
                // This branch matches only the exact spelling "unsubscibe-topic"; the first
                // argument is read the same way as for register.
                List<String> list = commandMessage.commandArguments;
                String str = (list == null || list.isEmpty()) ? null : commandMessage.commandArguments.get(0);
                String str2 = commandMessage.category;
                synchronized (callbacks) {
                    for (ListenerHub.Callback2 callback2 : callbacks) {
                        matchesTopic(str2, null);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Context applicationContext = getApplicationContext();
        // A null intent or a shut-down executor skips queuing, after the base onStart has already
        // run.
        if (intent == null || executor.isShutdown()) {
            return;
        }
        executor.execute(new PushIntentJob(applicationContext, intent));
    }

    @Override
    public boolean hasPendingJobs() {
        // Counts only waiting tasks: a job the worker has already taken is off the queue, so this
        // is false while the last job is still running.
        return executor != null
                && executor.getQueue() != null
                && executor.getQueue().size() > 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }

    /**
     * Marker type for what handleCommand receives; it declares no methods.
     */
    public interface Command extends Serializable {
    }
}
