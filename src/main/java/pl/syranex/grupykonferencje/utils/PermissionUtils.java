/*
 * Checks runtime permissions for an Activity and asks the system only for those not yet granted. A
 * true result means nothing needs asking; false means a request was started, and its answer
 * reaches the Activity's permission callback later under the given code.
 */
package pl.syranex.grupykonferencje.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

public class PermissionUtils {

    public static final int PERMISSIONS_STORAGE_REQUEST_CODE = 1;
    public static final int PERMISSIONS_CALL_REQUEST_CODE = 2;

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {

        // Null or empty input counts as granted, so no request is made.
        if (null == activity || null == permissions || 0 == permissions.length) {
            return true;
        }

        List<String> noPermissionList = new LinkedList<>();

        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, permission)) {
                noPermissionList.add(permission);
            }
        }

        if (0 == noPermissionList.size()) {
            return true;
        } else {
            // With the storage pair where only read is granted, the request shrinks to write
            // alone; if all are denied, the original array is sent.
            if (noPermissionList.size() != permissions.length) {
                permissions = new String[noPermissionList.size()];
                for (int i = 0; i < noPermissionList.size(); i++) {
                    permissions[i] = noPermissionList.get(i);
                }
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        return false;
    }
}
