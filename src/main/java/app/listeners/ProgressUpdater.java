/*
 * A Runnable that carries an export progress fraction and shows it as a whole percent in both the
 * progress bar and the progress text.
 */
package app.listeners;

import com.pelmetia.flipvideo.R;
import com.pelmetia.flipvideo.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdater implements Runnable {
    public final MainActivity activity;
    public final double progress;

    public ProgressUpdater(MainActivity mainActivity, double progress) {
        this.activity = mainActivity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The cast drops the fraction part, so a progress of 0.456 becomes 45.6 and then 45.
        int percent = (int) (this.progress * 100);
        mainActivity.getBinding().exportProgressBar.setProgress(percent);
        mainActivity.getBinding().progressText.setText(mainActivity.getString(R.string.exporting, percent));
    }
}
