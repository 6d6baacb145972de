/*
 * Checks permissions and either runs a callback at once or hands off to the system permission
 * request; requestMediaPermission only picks the permission set by API level and then goes through
 * requestPermissions.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

/**
 * Runs onGranted at once when every permission is held; otherwise asks for them, and the
 * activity's onRequestPermissionsResult goes on with the request code.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, Function0 onGranted) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, not just the missing permission, and onGranted is
                // not called on this path; an empty array skips the loop and runs onGranted at
                // once.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        onGranted.invoke();
    }

    /** Reading videos: READ_MEDIA_VIDEO from API 33, the external storage permissions below it. */
    public static void requestMediaPermission(Activity activity, int requestCode, Function0 onGranted) {
        requestPermissions(activity, requestCode, Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, onGranted);
    }
}
