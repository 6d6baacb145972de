/*
 * When the media player reaches the end of the video, sets the main activity's playing state to
 * false.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.pelmetia.flipvideo.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public VideoCompletionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Runs only on natural completion, not on a pause or a seek.
        mainActivity.setPlaying(false);
    }
}
