/*
 * Creates the output entry for a camera recording and starts the capture app pointed at it;
 * captureUri holds that entry between the launch and the result, so whoever handles the result
 * reads it from this object.
 */
package picker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Records a video with the camera app into a new MediaStore entry, captureUri, which
 * PickerResultHandler mode 0 shows when the recording comes back.
 */
public final class MediaPicker {
    public Uri captureUri;

    public void recordVideo(Activity activity, ActivityResultLauncher<Intent> launcher) {
        ContentValues values = new ContentValues();
        // The time in milliseconds makes each display name differ by when the call ran.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_" + System.currentTimeMillis() + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        this.captureUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
        launcher.launch(intent);
    }
}
