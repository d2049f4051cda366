/*
 * Callback run when the user taps allow in a permission dialog, before the system permission
 * request.
 */
package app.data.callback;

public interface PermissionCallBack {
    void onPermissionsAllowClicked();
}
