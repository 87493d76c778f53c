/*
 * Turns a command's outcome into a CommandMessage and hands it to the same listener dispatch that
 * PushIntentJob uses, so reported and received results reach listeners the same way.
 */
package app.push;

import java.util.List;

/**
 * Reports the result of a push command to PushService's listeners as a CommandMessage.
 */
public final class StatsHelper {

    private StatsHelper() {
    }

    public static void report(String command, List<String> arguments, long resultCode, String reason, String category) {
        CommandMessage message = new CommandMessage();
        message.command = command;
        message.commandArguments = arguments;
        message.resultCode = resultCode;
        message.reason = reason;
        message.category = category;
        PushService.dispatchToListeners(message);
    }
}
