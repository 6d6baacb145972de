/*
 * Links the seek bar to the video view. A touch on the bar pauses playback, and a drag seeks while
 * the video is paused. Lifting the finger restarts playback only if the play toggle is checked.
 */
package app.listeners;

import android.widget.SeekBar;

import com.pelmetia.flipvideo.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public SeekBarListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        MainActivity mainActivity = this.activity;
        // Progress changes that come while the video plays are ignored. During a drag
        // onStartTrackingTouch has already paused the video, so the drag seeks.
        if (!mainActivity.getBinding().videoView.isPlaying()) {
            mainActivity.getBinding().videoView.seekTo(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.activity.getBinding().videoView.pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        MainActivity mainActivity = this.activity;
        // The toggle's checked state, not the state before the drag, decides whether to resume. A
        // drag on a paused video leaves it paused.
        if (mainActivity.getBinding().playButton.isChecked()) {
            mainActivity.getBinding().videoView.start();
        }
    }
}
