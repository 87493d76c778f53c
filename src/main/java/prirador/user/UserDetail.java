/*
 * Serializable holder for a user lookup result. toString labels it PriradorUserDetail and prints
 * status, message and waId, leaving out userMobile.
 */
package prirador.user;

import java.io.Serializable;

public class UserDetail implements Serializable {

    public String status;
    public String message;
    public String waId;
    public String userMobile;

    @Override
    public String toString() {
        return "PriradorUserDetail{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", waId='" + waId + '\'' +
                '}';
    }
}
