/*
 * Travels as a serializable command; the fixed serialVersionUID keeps its serialized form
 * readable.
 */
package app.push;

/**
 * A pass-through message received on a topic.
 */
public class ReceivedMessage implements PushService.Command {
    private static final long serialVersionUID = 1L;

    public String messageTopic;
    public String content;
}
