/*
 * Plain mutable holder with no logic; every field starts null until the caller sets it.
 */
package app.push.core;

import app.core.MessageType;

/**
 * A message received on the push channel; target names the app it is meant for.
 */
public class PushMessage {
    public MessageType type;
    public String messageId;
    public String appId;
    public Target target;

    public static class Target {
        public String appId;
    }
}
