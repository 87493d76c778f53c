/*
 * Groups the two listener interfaces as nested types; the private constructor keeps the holder
 * itself from ever being made.
 */
package app.push;

/**
 * The listener types PushService keeps: a Listener is told the result of each executed command;
 * a Callback2 is kept for topic and alias results.
 */
public final class ListenerHub {

    private ListenerHub() {
    }

    public interface Listener {
        void onCommandResult(CommandMessage commandMessage);
    }

    public interface Callback2 {
    }
}
