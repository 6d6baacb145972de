/*
 * Receives the results of the video pickers and passes the chosen video's uri to
 * MainActivity.showSelectedVideo. In mode 0 the camera result carries no uri that is used, so the
 * uri is taken from mediaPicker.captureUri, which was prepared before launch. In every other mode
 * the uri is read from the returned intent's data.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pelmetia.flipvideo.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PickerResultHandler implements ActivityResultCallback {
    public final int mode;
    public final MainActivity activity;

    public PickerResultHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        // The callback is raw, so the incoming Object is cast and must be an ActivityResult.
        final ActivityResult result = (ActivityResult) obj;
        switch (mode) {
            case 0: {
                // Camera capture: the video was written to the prepared uri
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Results whose result code is not RESULT_OK are dropped, so nothing reaches showSelectedVideo in
                // that case.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri uri = mainActivity.mediaPicker.captureUri;
                    mainActivity.showSelectedVideo(uri);
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // A missing result intent yields a null uri.
                    mainActivity.showSelectedVideo(intent != null ? intent.getData() : null);
                    return;
                }
                return;
            }
        }
    }
}
