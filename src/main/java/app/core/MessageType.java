/*
 * Two constants whose ordinals are 0 for SendMessage and 1 for Notification.
 */
package app.core;

/**
 * Kind of a push-channel message (also imported as app.push.core.MessageType).
 */
public enum MessageType {
    SendMessage, Notification
}
