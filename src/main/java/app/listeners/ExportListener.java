/*
 * Receives VideoFlipTask's reports on the export thread and moves UI work to MainActivity's UI
 * thread with runOnUiThread. Where the output lives decides publishing and cleanup: a content Uri
 * when saveUri is set, otherwise a plain file at videoPath.
 */
package app.listeners;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.pelmetia.flipvideo.activity.MainActivity;

import exporter.VideoFlipTask;

import java.io.File;

/**
 * Takes an export's reports to the UI thread: progress to ProgressUpdater; on completion the
 * output is published (is_pending 0, or scanned by path) before MainTask action 0; on failure or
 * cancellation the unfinished output is removed before MainTask action 1.
 */
public final class ExportListener implements VideoFlipTask.Listener {
    public final MainActivity activity;
    public final Uri saveUri;
    public final String videoPath;

    public ExportListener(MainActivity mainActivity, Uri saveUri, String videoPath) {
        this.activity = mainActivity;
        this.saveUri = saveUri;
        this.videoPath = videoPath;
    }

    @Override
    public void onProgress(double progress) {
        this.activity.runOnUiThread(new ProgressUpdater(this.activity, progress));
    }

    @Override
    public void onComplete() {
        // The update runs on the export thread before MainTask is posted; clearing is_pending
        // makes the item visible to other apps, whereas scanFile only starts an asynchronous scan.
        if (this.saveUri != null) {
            ContentValues values = new ContentValues();
            values.put("is_pending", 0);
            this.activity.getContentResolver().update(this.saveUri, values, null, null);
        } else {
            MediaScannerConnection.scanFile(this.activity, new String[]{this.videoPath}, new String[]{"video/mp4"}, null);
        }
        this.activity.runOnUiThread(new MainTask(this.activity, 0));
    }

    @Override
    public void onFailure(Exception exception) {
        Log.e("VideoFlipTask", "Export failed", exception);
        // A failure is logged and then cleaned up exactly like a cancellation, so the UI gets
        // action 1 either way.
        onCancel();
    }

    @Override
    public void onCancel() {
        if (this.saveUri != null) {
            this.activity.getContentResolver().delete(this.saveUri, null, null);
        } else {
            // The result of delete is ignored; a file that was never created just yields false.
            new File(this.videoPath).delete();
        }
        this.activity.runOnUiThread(new MainTask(this.activity, 1));
    }
}
