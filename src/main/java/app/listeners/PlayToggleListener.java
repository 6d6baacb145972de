/*
 * Passes the play toggle's checked state to MainActivity.setPlaying, so the toggle decides
 * playback whether it is changed by the user or by code that calls setChecked.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.pelmetia.flipvideo.activity.MainActivity;

/**
 * The play toggle: checking it plays the video and unchecking it pauses.
 */
public final class PlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public PlayToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.activity.setPlaying(checked);
    }
}
