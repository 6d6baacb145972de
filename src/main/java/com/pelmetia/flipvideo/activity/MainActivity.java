/*
 * Lets the user receive, record or open a video, preview it in a VideoView, mirror it on either
 * axis and export the mirrored copy. The preview mirrors by scaling the view by -1, while the
 * export passes the two mirror flags to a VideoFlipTask on a single-thread executor. The activity
 * is its own Runnable: posted to the main handler every 100 ms while the play toggle is checked,
 * it moves the seek bar along with playback. Permission results route request codes 1, 2 and 3 to
 * recording, the document picker and export. Each onCreate also counts a launch for RateManager
 * and starts a consent-gated banner load once.
 */
package com.pelmetia.flipvideo.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import ads.AdState;
import ads.BannerLoadCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pelmetia.flipvideo.R;

import common.AppUtils;

import consent.ConsentFailureListener;
import consent.ConsentReadyListener;

import databinding.MainBinding;

import exporter.VideoFlipTask;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

import app.listeners.BackPressCallback;
import app.listeners.ExportListener;
import app.listeners.MainActionLambda;
import app.listeners.MainClickListener;
import app.listeners.PickerResultHandler;
import app.listeners.PlayToggleListener;
import app.listeners.SeekBarListener;
import app.listeners.VideoCompletionListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import picker.MediaPicker;

import rate.RateManager;

/**
 * Implementing Runnable lets scheduleProgressUpdate post this activity itself as the seek-bar
 * poller.
 */
public final class MainActivity extends AppCompatActivity implements Runnable {
    /**
     * Set only by startExport, to the most recently started task.
     */
    public VideoFlipTask exportTask;
    public final Lazy viewBindingHolder;
    public final AdManager adManager;
    public final Lazy adStateHolder;
    public final ActivityResultLauncher<Intent> documentLauncher;
    public final Handler mainHandler;
    public final MediaPicker mediaPicker;
    public final ActivityResultLauncher<Intent> mediaLauncher;
    /**
     * Together with mirrorVertical this decides whether saving is allowed, since an unflipped copy
     * is never enabled for export.
     */
    public boolean mirrorHorizontal;
    public boolean mirrorVertical;
    /**
     * Null means no video is loaded, and showSelectedVideo switches the whole layout on this.
     */
    public Uri videoUri;

    public MainActivity() {
        MainActionLambda bindingAction = new MainActionLambda(this, 0);
        this.viewBindingHolder = LazyKt.lazy(bindingAction);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mediaPicker = new MediaPicker();
        this.adManager = new AdManager();
        this.adStateHolder = LazyKt.lazy(new MainActionLambda(this, 1));

        // Both are registered in the constructor, before any lifecycle callback runs.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        PickerResultHandler callback = new PickerResultHandler(this, 0);
        this.mediaLauncher = registerForActivityResult(contract, callback);

        ActivityResultContracts.StartActivityForResult docContract = new ActivityResultContracts.StartActivityForResult();
        PickerResultHandler docCallback = new PickerResultHandler(this, 1);
        this.documentLauncher = registerForActivityResult(docContract, docCallback);
    }

    public final MainBinding getBinding() {
        return (MainBinding) this.viewBindingHolder.getValue();
    }

    public final AdState getAdState() {
        return (AdState) this.adStateHolder.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from each creating one.
        if (RateManager.instance == null) {
            synchronized (RateManager.class) {
                if (RateManager.instance == null) {
                    RateManager.instance = new RateManager(this);
                }
            }
        }
        RateManager rateManager = RateManager.instance;
        // These settings are overwritten on every onCreate, whatever was set before.
        rateManager.installDays = 0;
        rateManager.launchTimes = 4;
        rateManager.remindInterval = 1;
        rateManager.dialogOptions.showNeutralButton = true;
        rateManager.debug = false;

        // Store the first launch date once and count every launch
        Context rateContext = rateManager.context;
        // The 0L default doubles as "not stored yet", so the install date is written on the first
        // launch only.
        if (AppUtils.getPreferences(rateContext).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor editor = AppUtils.getPreferences(rateContext).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        // Read, add one, write back: a stored 3 becomes 4, and a missing key becomes 1.
        int launchTimes = AppUtils.getPreferences(rateContext).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = AppUtils.getPreferences(rateContext).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();

        loadAds();

        Intent intent = getIntent();
        Uri uri = null;
        // Only a SEND intent whose MIME type starts with "video/" is read, so any other launch
        // leaves uri null and the empty start screen stays.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND")) {
            String type = intent.getType();
            if (type != null && type.startsWith("video/")) {
                // API 33 and up reads the stream through typed getParcelableExtra, and older versions use the
                // untyped getParcelableExtra. A non-Uri extra leaves uri null in both cases.
                if (Build.VERSION.SDK_INT >= 33) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
                } else {
                    Object extra = intent.getParcelableExtra("android.intent.extra.STREAM");
                    if (extra instanceof Uri) {
                        uri = (Uri) extra;
                    }
                }
            }
        }
        if (uri != null) {
            showSelectedVideo(uri);
        }

        getBinding().settingsButton.setOnClickListener(new MainClickListener(this, 1));
        getBinding().recordButton.setOnClickListener(new MainClickListener(this, 2));
        getBinding().openFileButton.setOnClickListener(new MainClickListener(this, 3));
        getBinding().saveButton.setOnClickListener(new MainClickListener(this, 4));

        getBinding().playButton.setOnCheckedChangeListener(new PlayToggleListener(this));
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        getBinding().videoView.setOnCompletionListener(new VideoCompletionListener(this));

        getBinding().flipHorizontalButton.setOnClickListener(new MainClickListener(this, 5));
        getBinding().flipVerticalButton.setOnClickListener(new MainClickListener(this, 6));
        getBinding().closeButton.setOnClickListener(new MainClickListener(this, 0));

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        BackPressCallback callback = new BackPressCallback(this);
        dispatcher.addCallback(callback);
    }

    @Override
    public final void onPause() {
        // Playback stops whenever the activity leaves the foreground, and unchecking the toggle
        // also ends the polling chain in run.
        super.onPause();
        setPlaying(false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(results, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, results);

        // An empty results array counts as not granted, so a cancelled request shows the denial
        // toast instead of acting.
        boolean allGranted = !(results.length == 0);
        if (allGranted) {
            for (int result : results) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        if (allGranted) {
            MediaPicker picker = this.mediaPicker;
            // Code 1 records into mediaLauncher, 2 opens the system document picker for any video
            // type, and 3 starts the export. Any other code does nothing even when everything was
            // granted.
            if (requestCode != 1) {
                if (requestCode != 2) {
                    if (requestCode == 3) {
                        startExport();
                    }
                } else {
                    ActivityResultLauncher<Intent> launcher = this.documentLauncher;
                    Intrinsics.checkNotNullParameter(launcher, "result");
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("video/*");
                    launcher.launch(intent);
                }
            } else {
                picker.recordVideo(this, this.mediaLauncher);
            }
        } else {
            String message = getString(R.string.permission_denied);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            // The toast sits at the bottom, lifted 320 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 320);
            toast.show();
        }
    }

    // Syncs the seek bar with playback and keeps polling while playing
    @Override
    public final void run() {
        // showSelectedVideo resets the max to 0, so the first tick after a new video loads the
        // duration. A duration that isn't known yet keeps the max at or below zero, and the next
        // tick tries again.
        if (getBinding().seekBar.getMax() <= 0) {
            getBinding().seekBar.setMax(getBinding().videoView.getDuration());
        }

        getBinding().seekBar.setProgress(getBinding().videoView.getCurrentPosition());
        if (getBinding().playButton.isChecked()) {
            // Reposting depends on the toggle, so once it is unchecked polling stops after the
            // current tick.
            scheduleProgressUpdate();
        }
    }

    public final void setPlaying(boolean playing) {
        if (getBinding().playButton.isChecked() != playing) {
            getBinding().playButton.setChecked(playing);
        }

        // At the end of playback the position equals the duration, so both video and seek bar
        // rewind to 0 and play starts again from the beginning.
        if (getBinding().videoView.getCurrentPosition() == getBinding().videoView.getDuration()) {
            getBinding().videoView.seekTo(0);
            getBinding().seekBar.setProgress(0);
        }

        if (playing) {
            getBinding().videoView.start();
            // Calling run directly updates the seek bar at once and starts the 100 ms polling
            // chain.
            run();
        } else {
            getBinding().videoView.pause();
        }
    }

    public final void setMirrorHorizontal(boolean mirrored) {
        this.mirrorHorizontal = mirrored;
        // The scale mirrors only the on-screen preview. The flag is what startExport hands to the
        // task.
        getBinding().videoView.setScaleX(mirrored ? -1.0f : 1.0f);

        // Save is enabled when either axis is flipped: horizontal true with vertical false enables
        // it, and both false disables it.
        boolean canSave = mirrored || this.mirrorVertical;

        getBinding().saveButton.setEnabled(canSave);
    }

    public final void setMirrorVertical(boolean mirrored) {
        this.mirrorVertical = mirrored;
        getBinding().videoView.setScaleY(mirrored ? -1.0f : 1.0f);

        boolean canSave = this.mirrorHorizontal || mirrored;

        getBinding().saveButton.setEnabled(canSave);
    }

    /**
     * A null uri hides save and the controls and shows settings. A non-null uri shows the video
     * and resets it to an unmirrored, autoplaying state.
     */
    public final void showSelectedVideo(Uri uri) {
        this.videoUri = uri;

        View saveBtn = getBinding().saveButton;
        Intrinsics.checkNotNullExpressionValue(saveBtn, "saveButton");
        // The video view uses INVISIBLE, not GONE, so it keeps its layout space.
        saveBtn.setVisibility(uri != null ? View.VISIBLE : View.GONE);

        View settingsBtn = getBinding().settingsButton;
        Intrinsics.checkNotNullExpressionValue(settingsBtn, "settingsButton");
        settingsBtn.setVisibility(uri == null ? View.VISIBLE : View.GONE);

        getBinding().videoView.setVisibility(uri == null ? View.INVISIBLE : View.VISIBLE);
        getBinding().controlsLayout.setVisibility(uri != null ? View.VISIBLE : View.INVISIBLE);

        if (this.videoUri != null) {
            getBinding().videoView.setVideoURI(this.videoUri);
            // Both mirrors are cleared so each new video starts unflipped with save disabled, and
            // a max of 0 makes run load the new duration.
            getBinding().saveButton.setEnabled(false);
            setMirrorHorizontal(false);
            setMirrorVertical(false);

            getBinding().seekBar.setMax(0);
            getBinding().seekBar.setProgress(0);
            setPlaying(true);
        }
    }

    public final void scheduleProgressUpdate() {
        // Each run reposts while playing, so the seek bar refreshes about every 100 ms.
        this.mainHandler.postDelayed(this, 100);
    }

    public final void loadAds() {
        // When AdState reports adFree, no space is reserved and no request is made.
        if (!getAdState().adFree) {
            AdManager manager = this.adManager;
            FrameLayout adContainer = getBinding().adView;
            Intrinsics.checkNotNullExpressionValue(adContainer, "adView");
            View placeholder = getBinding().adPlaceholder;

            // Reserve the banner height in pixels on the container and the placeholder
            int height = (int) (AdManager.getAdSize(this, adContainer.getWidth()).getHeight()
                    * getResources().getDisplayMetrics().density + 0.5);
            if (adContainer.getLayoutParams().height != height) {
                adContainer.getLayoutParams().height = height;
            }
            ViewGroup.LayoutParams placeholderParams;
            // Short-circuiting means a missing placeholder or missing layout params skips the
            // resize, and only a placeholder with params gets the new height.
            if (placeholder == null || (placeholderParams = placeholder.getLayoutParams()) == null
                    || placeholderParams.height != height) {
                ViewGroup.LayoutParams params;
                if (placeholder != null) {
                    params = placeholder.getLayoutParams();
                } else {
                    params = null;
                }
                if (params != null) {
                    params.height = height;
                }
            }

            // Starts the request only once
            if (manager.loadState == 0) {
                // Setting the state before the asynchronous consent request means repeated calls,
                // such as the one in startExport, resize the space but never send a second
                // request.
                manager.loadState = 1;
                BannerLoadCallback loadCallback = new BannerLoadCallback(manager, this, adContainer, placeholder);
                ConsentInformation info = UserMessagingPlatform.getConsentInformation(this);
                // Consent info is always refreshed before the banner loads, and both the success
                // and failure listeners receive the same BannerLoadCallback.
                ConsentRequestParameters requestParams = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
                ConsentReadyListener onSuccess = new ConsentReadyListener(this, info, loadCallback);
                ConsentFailureListener onFailure = new ConsentFailureListener(loadCallback);
                info.requestConsentInfoUpdate(this, requestParams, onSuccess, onFailure);
            }
        }
    }

    // Android 10+ writes through MediaStore, older versions write to a file path in Movies
    public final void startExport() {
        String videoPath;

        loadAds();

        Uri saveUri = null;

        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and up the output is a pending MediaStore row named by a 14-digit timestamp.
        // is_pending 1 keeps it hidden from other apps until it is finished.
        if (29 <= sdkInt) {
            File directory = new File(Environment.DIRECTORY_MOVIES);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String timestamp = "" + DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance());
            ContentValues values = new ContentValues();
            values.put("_display_name", timestamp + ".mp4");
            values.put("title", timestamp);
            values.put("mime_type", "video/mp4");
            values.put("relative_path", directory.toString());
            values.put("is_pending", 1);

            saveUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert returns before any progress UI or task appears, so the tap has no
            // visible effect.
            if (saveUri == null) {
                return;
            }
        }

        // Below API 29 saveUri stays null and the output is a timestamped .mp4 path in the public
        // Movies folder. From 29 on, videoPath is null, so each export carries exactly one of the
        // two targets.
        if (29 > sdkInt) {
            String moviesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            File directory = new File(moviesPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String timestamp = "" + DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance());
            videoPath = moviesPath + "/" + timestamp + ".mp4";
        } else {
            videoPath = null;
        }

        // The progress overlay is reset to 0 and shown before the task starts, so a previous
        // export's progress never shows.
        getBinding().exportProgressBar.setProgress(0);
        getBinding().progressText.setText(getString(R.string.exporting, 0));
        getBinding().progressLayout.setVisibility(View.VISIBLE);

        VideoFlipTask task = new VideoFlipTask(this, this.videoUri, saveUri, videoPath);
        task.flipHorizontal = this.mirrorHorizontal;
        task.flipVertical = this.mirrorVertical;
        task.listener = new ExportListener(this, saveUri, videoPath);

        // An executor is created only when the task lacks one.
        if (task.executor == null) {
            task.executor = Executors.newSingleThreadExecutor();
        }

        // The flip runs off the main thread. The ExportListener was given the same saveUri and
        // videoPath so it can finish the right target.
        task.executor.execute(task);

        this.exportTask = task;
    }
}
