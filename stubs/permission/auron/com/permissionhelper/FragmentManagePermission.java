// Stand-in for the permission helper library (permission.auron.com.permissionhelper), which the
// registry does not serve: a Fragment that asks the platform for permissions and reports the
// answer to a PermissionResult.
package permission.auron.com.permissionhelper;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentManagePermission extends Fragment {

    private static final int REQUEST_CODE = 4101;
    private PermissionResult permissionResult;

    /**
     * Asks only for the permissions not yet granted; reports granted at once when none is left.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.permissionGranted();
            return;
        }
        permissionResult = result;
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        if (permissions.length == 0) {
            // The request was interrupted: no answer came.
            result.permissionDenied();
            return;
        }
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    result.permissionDenied();
                    return;
                }
                forever = true;
            }
        }
        if (forever) {
            result.permissionForeverDenied();
        } else {
            result.permissionGranted();
        }
    }
}
