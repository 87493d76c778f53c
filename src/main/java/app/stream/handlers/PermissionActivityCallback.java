/*
 * Single-method interface through which an implementer receives a PermissionActivity.
 */
package app.stream.handlers;

import com.belsanix.locostudio.ui.stream.PermissionActivity;

public interface PermissionActivityCallback {
    void onPermissionChecked(PermissionActivity permissionActivity);
}
