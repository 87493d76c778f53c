/*
 * Single-method callback, usable as a lambda, that receives a UserDetail.
 */
package prirador.listener;

import prirador.user.UserDetail;

@FunctionalInterface
public interface UserDetailListener {
    void onDetailReceived(UserDetail detail);
}
