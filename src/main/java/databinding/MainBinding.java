/*
 * A plain holder of the main screen's views, filled once by its constructor and read through the
 * activity's binding, for example by BackPressCallback. Because many arguments share a type, the
 * constructor's argument order must match the creating call exactly: a swap still compiles but
 * binds the wrong view to a field.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmetia.flipvideo.view.VideoFitView;

/**
 * The views of the main layout, bound by MainActionLambda action 0.
 */
public final class MainBinding {
    public final ConstraintLayout root;
    public final View adPlaceholder;
    /**
     * A FrameLayout container, not an ads AdView, despite the name.
     */
    public final FrameLayout adView;
    public final Button closeButton;
    public final ConstraintLayout controlsLayout;
    public final ImageButton openFileButton;
    public final ImageButton saveButton;
    public final ImageButton flipHorizontalButton;
    public final ToggleButton playButton;
    public final ProgressBar exportProgressBar;
    public final ImageButton recordButton;
    public final SeekBar seekBar;
    public final ImageButton settingsButton;
    public final TextView progressText;
    public final VideoFitView videoView;
    public final ImageButton flipVerticalButton;
    /**
     * BackPressCallback reads this layout's visibility to tell whether an export is running, and
     * then performs a click on closeButton.
     */
    public final ConstraintLayout progressLayout;

    public MainBinding(ConstraintLayout root, View adPlaceholder, FrameLayout adView, Button closeButton, ConstraintLayout controlsLayout, ImageButton openFileButton, ImageButton saveButton, ImageButton flipHorizontalButton, ToggleButton playButton, ProgressBar exportProgressBar, ImageButton recordButton, SeekBar seekBar, ImageButton settingsButton, TextView progressText, VideoFitView videoView, ImageButton flipVerticalButton, ConstraintLayout progressLayout) {
        this.root = root;
        this.adPlaceholder = adPlaceholder;
        this.adView = adView;
        this.closeButton = closeButton;
        this.controlsLayout = controlsLayout;
        this.openFileButton = openFileButton;
        this.saveButton = saveButton;
        this.flipHorizontalButton = flipHorizontalButton;
        this.playButton = playButton;
        this.exportProgressBar = exportProgressBar;
        this.recordButton = recordButton;
        this.seekBar = seekBar;
        this.settingsButton = settingsButton;
        this.progressText = progressText;
        this.videoView = videoView;
        this.flipVerticalButton = flipVerticalButton;
        this.progressLayout = progressLayout;
    }
}
