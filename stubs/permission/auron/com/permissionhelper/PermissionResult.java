// Stand-in for the permission helper library (permission.auron.com.permissionhelper), which the
// registry does not serve: the answer to one askCompactPermissions call.
package permission.auron.com.permissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    /**
     * Denied, and the platform will not ask again (no rationale to show).
     */
    void permissionForeverDenied();
}
