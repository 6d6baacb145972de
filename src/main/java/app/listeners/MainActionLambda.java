/*
 * Holds one of five actions for the main activity and runs it when the Kotlin function is invoked,
 * picking the branch by the action code fixed at construction. Code 0 inflates the main layout and
 * builds a MainBinding from its sixteen child views, code 1 creates an AdState for the activity,
 * code 2 starts camera recording, code 3 opens a document picker for videos, and any other code
 * starts the export. MainClickListener creates codes 2, 3 and 4 and passes them as the callback
 * argument of its permission requests. Apart from codes 0 and 1, every branch returns
 * Unit.INSTANCE.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.AdState;
import databinding.MainBinding;

import com.pelmetia.flipvideo.R;
import com.pelmetia.flipvideo.activity.MainActivity;
import com.pelmetia.flipvideo.view.VideoFitView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import util.UiUtils;

/**
 * Extends Kotlin's Lambda base class with arity zero, so an instance can be passed anywhere a
 * no-argument Kotlin function is expected.
 */
public final class MainActionLambda extends Lambda implements Function0 {
    public final int action;
    public final MainActivity activity;

    /**
     * The 0 passed to super is the arity and must match Function0, whose invoke takes no
     * arguments.
     */
    public MainActionLambda(MainActivity mainActivity, int action) {
        super(0);
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                // Inflates the main layout and binds its views
                View root = activity.getLayoutInflater().inflate(R.layout.main, null, false);
                // missingId is set before each lookup, so when a lookup returns null it still
                // holds the id of the view that failed.
                int missingId = R.id.ad_container_view;
                // Each lookup is nested in the one before it, so the first null ends the chain and
                // control falls through to the throw below. A view of the wrong class would
                // instead fail at its cast with a ClassCastException.
                View adPlaceholder = UiUtils.findChildViewById(root, R.id.ad_container_view);
                if (adPlaceholder != null) {
                    missingId = R.id.ad_view_container;
                    FrameLayout adView = (FrameLayout) UiUtils.findChildViewById(root, R.id.ad_view_container);
                    if (adView != null) {
                        missingId = R.id.additional_reward;
                        Button closeButton = (Button) UiUtils.findChildViewById(root, R.id.additional_reward);
                        if (closeButton != null) {
                            missingId = R.id.buttons;
                            ConstraintLayout controlsLayout = (ConstraintLayout) UiUtils.findChildViewById(root, R.id.buttons);
                            if (controlsLayout != null) {
                                missingId = R.id.choose_btn;
                                ImageButton openFileButton = (ImageButton) UiUtils.findChildViewById(root, R.id.choose_btn);
                                if (openFileButton != null) {
                                    missingId = R.id.export_btn;
                                    ImageButton saveButton = (ImageButton) UiUtils.findChildViewById(root, R.id.export_btn);
                                    if (saveButton != null) {
                                        missingId = R.id.flip_horizontal_btn;
                                        ImageButton flipHorizontalButton = (ImageButton) UiUtils.findChildViewById(root, R.id.flip_horizontal_btn);
                                        if (flipHorizontalButton != null) {
                                            missingId = R.id.playToggleButton;
                                            ToggleButton playButton = (ToggleButton) UiUtils.findChildViewById(root, R.id.playToggleButton);
                                            if (playButton != null) {
                                                missingId = R.id.progressBar;
                                                ProgressBar exportProgressBar = (ProgressBar) UiUtils.findChildViewById(root, R.id.progressBar);
                                                if (exportProgressBar != null) {
                                                    missingId = R.id.record_btn;
                                                    ImageButton recordButton = (ImageButton) UiUtils.findChildViewById(root, R.id.record_btn);
                                                    if (recordButton != null) {
                                                        missingId = R.id.seek_bar;
                                                        SeekBar seekBar = (SeekBar) UiUtils.findChildViewById(root, R.id.seek_bar);
                                                        if (seekBar != null) {
                                                            missingId = R.id.settings_btn;
                                                            ImageButton settingsButton = (ImageButton) UiUtils.findChildViewById(root, R.id.settings_btn);
                                                            if (settingsButton != null) {
                                                                missingId = R.id.text_view_export_progress;
                                                                TextView progressText = (TextView) UiUtils.findChildViewById(root, R.id.text_view_export_progress);
                                                                if (progressText != null) {
                                                                    missingId = R.id.videoView;
                                                                    VideoFitView videoView = (VideoFitView) UiUtils.findChildViewById(root, R.id.videoView);
                                                                    if (videoView != null) {
                                                                        missingId = R.id.flip_vertical_btn;
                                                                        ImageButton flipVerticalButton = (ImageButton) UiUtils.findChildViewById(root, R.id.flip_vertical_btn);
                                                                        if (flipVerticalButton != null) {
                                                                            missingId = R.id.progress_layout;
                                                                            ConstraintLayout progressLayout = (ConstraintLayout) UiUtils.findChildViewById(root, R.id.progress_layout);
                                                                            if (progressLayout != null) {
                                                                                // Argument order must match the MainBinding
                                                                                // constructor, and the inflated root must itself be
                                                                                // a ConstraintLayout or this cast throws.
                                                                                return new MainBinding((ConstraintLayout) root, adPlaceholder, adView, closeButton, controlsLayout, openFileButton, saveButton, flipHorizontalButton, playButton, exportProgressBar, recordButton, seekBar, settingsButton, progressText, videoView, flipVerticalButton, progressLayout);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the id into its
                // full resource name, so if only progress_layout is missing the message ends with
                // the name of R.id.progress_layout.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 1:
                // Returned as a plain Object, so the caller must cast it to AdState.
                return new AdState(activity);
            case 2:
                // Recording is handed to mediaPicker together with the activity's mediaLauncher.
                // PickerResultHandler mode 0 later reads mediaPicker.captureUri rather than any
                // data in the result.
                activity.mediaPicker.recordVideo(activity, activity.mediaLauncher);
                return Unit.INSTANCE;
            case 3:
                // Opens the system document picker for a video file
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream,
                // and the type limits it to video MIME types.
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("video/*");
                activity.documentLauncher.launch(intent);
                return Unit.INSTANCE;
            default:
                // Catches code 4 and any other value not matched above.
                activity.startExport();
                return Unit.INSTANCE;
        }
    }
}
