/*
 * Push token whose equality rests on alias alone; count is ignored.
 */
package app.push;

import android.text.TextUtils;

public class PushToken {
    public int count = 0;
    public String alias = "";

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PushToken)) {
            return false;
        }
        PushToken pushToken = (PushToken) obj;
        // An empty or null alias on the other token is never equal, so a default token with alias
        // "" is not even equal to itself.
        if (TextUtils.isEmpty(pushToken.alias) || !pushToken.alias.equals(alias)) {
            return false;
        }
        return true;
    }
}
