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
 * Deferred actions for MainActivity chosen by action: 0 builds the view binding, 1 creates an
 * AdState, 2 records a video, 3 opens the document picker, and any other value starts an export.
 * The side-effect cases return Unit because Function0 must return a value.
 */
public final class MainActionLambda extends Lambda implements Function0 {
    public final int action;
    public final MainActivity activity;

    public MainActionLambda(MainActivity mainActivity, int i) {
        super(0);
        this.action = i;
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
                // Views are checked in this fixed order; the first absent one ends the chain.
                View adContainerView = UiUtils.findChildViewById(root, R.id.ad_container_view);
                if (adContainerView != null) {
                    missingId = R.id.ad_view_container;
                    FrameLayout frameLayout = (FrameLayout) UiUtils.findChildViewById(root, R.id.ad_view_container);
                    if (frameLayout != null) {
                        missingId = R.id.additional_reward;
                        Button button = (Button) UiUtils.findChildViewById(root, R.id.additional_reward);
                        if (button != null) {
                            missingId = R.id.buttons;
                            ConstraintLayout constraintLayout = (ConstraintLayout) UiUtils.findChildViewById(root, R.id.buttons);
                            if (constraintLayout != null) {
                                missingId = R.id.choose_btn;
                                ImageButton imageButton = (ImageButton) UiUtils.findChildViewById(root, R.id.choose_btn);
                                if (imageButton != null) {
                                    missingId = R.id.export_btn;
                                    ImageButton imageButton2 = (ImageButton) UiUtils.findChildViewById(root, R.id.export_btn);
                                    if (imageButton2 != null) {
                                        missingId = R.id.flip_horizontal_btn;
                                        ImageButton imageButton3 = (ImageButton) UiUtils.findChildViewById(root, R.id.flip_horizontal_btn);
                                        if (imageButton3 != null) {
                                            missingId = R.id.playToggleButton;
                                            ToggleButton toggleButton = (ToggleButton) UiUtils.findChildViewById(root, R.id.playToggleButton);
                                            if (toggleButton != null) {
                                                missingId = R.id.progressBar;
                                                ProgressBar progressBar = (ProgressBar) UiUtils.findChildViewById(root, R.id.progressBar);
                                                if (progressBar != null) {
                                                    missingId = R.id.record_btn;
                                                    ImageButton imageButton4 = (ImageButton) UiUtils.findChildViewById(root, R.id.record_btn);
                                                    if (imageButton4 != null) {
                                                        missingId = R.id.seek_bar;
                                                        SeekBar seekBar = (SeekBar) UiUtils.findChildViewById(root, R.id.seek_bar);
                                                        if (seekBar != null) {
                                                            missingId = R.id.settings_btn;
                                                            ImageButton imageButton5 = (ImageButton) UiUtils.findChildViewById(root, R.id.settings_btn);
                                                            if (imageButton5 != null) {
                                                                missingId = R.id.text_view_export_progress;
                                                                TextView textView = (TextView) UiUtils.findChildViewById(root, R.id.text_view_export_progress);
                                                                if (textView != null) {
                                                                    missingId = R.id.videoView;
                                                                    VideoFitView videoFitView = (VideoFitView) UiUtils.findChildViewById(root, R.id.videoView);
                                                                    if (videoFitView != null) {
                                                                        missingId = R.id.flip_vertical_btn;
                                                                        ImageButton imageButton6 = (ImageButton) UiUtils.findChildViewById(root, R.id.flip_vertical_btn);
                                                                        if (imageButton6 != null) {
                                                                            missingId = R.id.progress_layout;
                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) UiUtils.findChildViewById(root, R.id.progress_layout);
                                                                            if (constraintLayout2 != null) {
                                                                                // Reached only when all sixteen child views exist.
                                                                                // The root itself is cast to ConstraintLayout, so
                                                                                // the layout's root element must be one.
                                                                                return new MainBinding((ConstraintLayout) root, adContainerView, frameLayout, button, constraintLayout, imageButton, imageButton2, imageButton3, toggleButton, progressBar, imageButton4, seekBar, imageButton5, textView, videoFitView, imageButton6, constraintLayout2);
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
                // Every missing view ends here with a NullPointerException naming that view's
                // resource, for example the seek_bar entry when the seek bar is absent.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 1:
                // A new AdState is built on each invocation of this action.
                return new AdState(activity);
            case 2:
                activity.mediaPicker.recordVideo(activity, activity.mediaLauncher);
                return Unit.INSTANCE;
            case 3:
                // Opens the system document picker for a video file
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("video/*");
                activity.documentLauncher.launch(intent);
                return Unit.INSTANCE;
            default:
                // Action 4 shares the default branch, so any unknown action also starts an export.
                activity.startExport();
                return Unit.INSTANCE;
        }
    }
}
