/*
 * Holds one notification action: its display title, its id and its JSON body. toString prints
 * these as a JSON-like block, with the title and id quoted and the action object written unquoted.
 */
package app.push.moengage.notification.action;

import org.json.JSONObject;

public class NotificationAction {
    public final JSONObject action;
    public final String actionId;
    public final String title;

    public NotificationAction(String title, String actionId, JSONObject action) {
        this.title = title;
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public String toString() {
        return "{\n" + "\"title\": \"" + this.title + "\" ,\n" + " \"actionId\": \"" + this.actionId + "\" ,\n" + " \"action\": " + this.action + ",\n" + '}';
    }
}
