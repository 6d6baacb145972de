/*
 * Handles clicks on the main screen's buttons, picking one of seven actions by the code given at
 * construction. Code 0 stops a running export through its executor, code 1 opens the settings
 * screen, and codes 5 and higher flip the horizontal or vertical mirror flag. Codes 2, 3 and 4 run
 * nothing themselves: they ask PermissionHelper for permissions and pass a MainActionLambda with
 * code 2, 3 or 4 to record, pick or export.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pelmetia.flipvideo.activity.MainActivity;
import com.pelmetia.flipvideo.activity.SettingsActivity;

import java.util.concurrent.Executors;

import exporter.VideoFlipTask;

import kotlin.jvm.internal.Intrinsics;

import permission.PermissionHelper;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        final MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Cancels a running export
                Intrinsics.checkNotNullParameter(activity, "this$0");
                VideoFlipTask exporter = activity.exportTask;
                // With no export task nothing runs, so the click does nothing.
                if (exporter != null) {
                    if (exporter.executor == null) {
                        exporter.executor = Executors.newSingleThreadExecutor();
                    }
                    // shutdownNow interrupts the task that is running and drops any still waiting
                    // in the queue.
                    exporter.executor.shutdownNow();
                    return;
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity.getApplication(), SettingsActivity.class));
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // API 33 and later request only the camera, while earlier versions also request
                // write access to external storage. Request codes 1, 2 and 3 keep the three
                // permission requests in this class apart.
                PermissionHelper.requestPermissions(activity, 1, Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.CAMERA"} : new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new MainActionLambda(activity, 2));
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PermissionHelper.requestMediaPermission(activity, 2, new MainActionLambda(activity, 3));
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PermissionHelper.requestMediaPermission(activity, 3, new MainActionLambda(activity, 4));
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Toggles by passing the negation of the current flag to the setter.
                activity.setMirrorHorizontal(!activity.mirrorHorizontal);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Reached for code 6 and any other code above 5.
                activity.setMirrorVertical(!activity.mirrorVertical);
                return;
            }
        }
    }
}
