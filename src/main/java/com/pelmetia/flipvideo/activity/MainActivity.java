package com.pelmetia.flipvideo.activity;

import C1.W_2;
import C1.c0_2;
import C1.e0_2;

import F2.e_2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.c;
import androidx.activity.t_2;
import androidx.fragment.app.v_2;
import androidx.fragment.app.y_2;

import ads.AdSettings;
import ads.BannerAdManager;
import ads.BannerLoadCallback;

import com.google.android.gms.internal.ads.p0_2;

import consent.ConsentReadyListener;

import databinding.MainBinding;

import e.f;

import exporter.VideoFlipTask;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.listeners.MainActionLambda;
import app.listeners.MainClickListener;
import app.listeners.PickerResultHandler;
import app.listeners.SeekBarListener;
import app.listeners.VideoCompletionListener;

import p1.s_2;

import picker.MediaPicker;

import v2.d_2;

/**
 * Implements Runnable so the activity itself can be posted to mainHandler as the seek bar polling
 * task.
 */
public final class MainActivity extends f implements Runnable {
    public static final int NONE = 0;
    public VideoFlipTask exportTask;
    public final d_2 viewBindingHolder;
    public final BannerAdManager adManager;
    public final d_2 adStateHolder;
    public final androidx.activity.result.c documentLauncher;
    public final Handler mainHandler;
    public final MediaPicker mediaPicker;
    public final androidx.activity.result.c mediaLauncher;
    public boolean mirrorHorizontal;
    public boolean mirrorVertical;
    public Uri videoUri;

    public MainActivity() {
        MainActionLambda bindingAction = new MainActionLambda(this, 0);
        this.viewBindingHolder = new d_2(bindingAction);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mediaPicker = new MediaPicker();
        this.adManager = new BannerAdManager();
        this.adStateHolder = new d_2(new MainActionLambda(this, 1));

        // Each launcher gets its own key because the counter is incremented once per registration.
        // Both are registered in the constructor, before any lifecycle callback runs.
        y_2 contract = new y_2(2);
        PickerResultHandler callback = new PickerResultHandler(this, 0);
        String key = "activity_rq#" + t.getAndIncrement();
        this.mediaLauncher = u.c(key, this, contract, callback);

        y_2 docContract = new y_2(2);
        PickerResultHandler docCallback = new PickerResultHandler(this, 1);
        String docKey = "activity_rq#" + t.getAndIncrement();
        this.documentLauncher = u.c(docKey, this, docContract, docCallback);
    }

    public final MainBinding getBinding() {
        return (MainBinding) this.viewBindingHolder.a();
    }

    public final AdSettings getAdState() {
        return (AdSettings) this.adStateHolder.a();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);

        // The second null check inside the lock stops two threads from both creating the shared
        // instance.
        if (u2.a_2.g == null) {
            synchronized (u2.a_2.class) {
                if (u2.a_2.g == null) {
                    u2.a_2.g = new u2.a_2(this);
                }
            }
        }
        u2.a_2 rateManager = u2.a_2.g;
        rateManager.c = 0;
        rateManager.d = 4;
        rateManager.e = 1;
        rateManager.b.l = true;
        rateManager.f = false;

        // Store the first launch date once and count every launch
        Context rateContext = rateManager.a;
        // A stored 0 means the date was never written, because getLong falls back to the given 0L.
        if (Q2.a_2.w(rateContext).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor editor = Q2.a_2.w(rateContext).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        // Runs in every onCreate, so an activity recreated after a configuration change also
        // counts as a launch.
        int launchTimes = Q2.a_2.w(rateContext).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = Q2.a_2.w(rateContext).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();

        loadAds();

        Intent intent = getIntent();
        Uri uri = null;
        // Only a SEND intent with a video/ type is read. Other intents leave the screen without a
        // video.
        if (e_2.a(intent.getAction(), "android.intent.action.SEND")) {
            String type = intent.getType();
            if (type != null && type.startsWith("video/")) {
                // API 33 and up reads the stream through a helper, and older versions use the
                // untyped getParcelableExtra. A non-Uri extra leaves uri null in both cases.
                if (Build.VERSION.SDK_INT >= 33) {
                    Object tempObj = L.d_2.f(intent);
                    if (tempObj instanceof Uri) {
                        uri = (Uri) tempObj;
                    }
                } else {
                    Object tempObj = intent.getParcelableExtra("android.intent.extra.STREAM");
                    if (tempObj instanceof Uri) {
                        uri = (Uri) tempObj;
                    }
                }
            }
        }
        if (uri != null) {
            showSelectedVideo(uri);
        }

        getBinding().settingsButton.setOnClickListener(new MainClickListener(this, 1));
        getBinding().pickVideoButton.setOnClickListener(new MainClickListener(this, 2));
        getBinding().openFileButton.setOnClickListener(new MainClickListener(this, 3));
        getBinding().saveButton.setOnClickListener(new MainClickListener(this, 4));

        getBinding().playButton.setOnCheckedChangeListener(new T1.a_2(this, 1));
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        getBinding().videoView.setOnCompletionListener(new VideoCompletionListener(this));

        getBinding().flipHorizontalButton.setOnClickListener(new MainClickListener(this, 5));
        getBinding().flipVerticalButton.setOnClickListener(new MainClickListener(this, 6));
        getBinding().closeButton.setOnClickListener(new MainClickListener(this, 0));

        androidx.activity.t_2 dispatcher = h();
        v_2 callback = new v_2(this);
        dispatcher.getClass();
        dispatcher.b(callback);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unchecking the play button also stops run() from posting the next seek bar update.
        setPlaying(false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        e_2.e(permissions, "permissions");
        e_2.e(results, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, results);

        // An empty results array, as on an interrupted request, counts as denied. A granted
        // permission reports 0.
        boolean allGranted = !(results.length == 0);
        if (allGranted) {
            for (int result : results) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }
        }

        if (allGranted) {
            MediaPicker picker = this.mediaPicker;
            // Code 1 opens the media picker, code 2 opens a document picker for video files, and
            // code 3 starts the export. Any other code does nothing even when granted.
            if (requestCode != 1) {
                if (requestCode != 2) {
                    if (requestCode == 3) {
                        startExport();
                    }
                } else {
                    androidx.activity.result.c contract = this.documentLauncher;
                    e_2.e(contract, "result");
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("video/*");
                    contract.A(intent);
                }
            } else {
                picker.pickMedia(this, this.mediaLauncher);
            }
        } else {
            // Long toast at the bottom, raised 320 px.
            String message = getString(2131689686);
            e_2.d(message, "getString(...)");
            Toast toast = Toast.makeText(this, message, 1);
            toast.setGravity(80, 0, 320);
            toast.show();
        }
    }

    // Syncs the seek bar with playback and keeps polling while playing
    @Override
    public final void run() {
        // A max of 0 is left by showSelectedVideo. The duration may not be positive until the
        // video is prepared, so this check repeats on every tick.
        if (getBinding().seekBar.getMax() <= 0) {
            getBinding().seekBar.setMax(getBinding().videoView.getDuration());
        }

        getBinding().seekBar.setProgress(getBinding().videoView.getCurrentPosition());
        // Each tick posts the next one only while the play button is checked.
        if (getBinding().playButton.isChecked()) {
            scheduleProgressUpdate();
        }
    }

    public final void setPlaying(boolean z) {
        if (getBinding().playButton.isChecked() != z) {
            getBinding().playButton.setChecked(z);
        }

        // At the end of the video, rewind to 0 so play starts over instead of finishing at once.
        if (getBinding().videoView.getCurrentPosition() == getBinding().videoView.getDuration()) {
            getBinding().videoView.seekTo(0);
            getBinding().seekBar.setProgress(0);
        }

        if (z) {
            getBinding().videoView.start();
            // Syncs the seek bar now and starts the 100 ms polling loop.
            run();
        } else {
            getBinding().videoView.pause();
        }
    }

    public final void setMirrorHorizontal(boolean z) {
        this.mirrorHorizontal = z;
        // Scale -1 only mirrors the preview. The export reads the flags.
        getBinding().videoView.setScaleX(z ? -1.0f : 1.0f);

        // Save is enabled only if at least one axis is mirrored, since with both off there is
        // nothing to change.
        boolean canSave = false;
        canSave |= z;

        canSave |= this.mirrorVertical;

        getBinding().saveButton.setEnabled(canSave);
    }

    public final void setMirrorVertical(boolean z) {
        this.mirrorVertical = z;
        getBinding().videoView.setScaleY(z ? -1.0f : 1.0f);

        // Same rule as setMirrorHorizontal: save is enabled when either flag is set.
        boolean canSave = this.mirrorHorizontal;
        canSave |= z;

        getBinding().saveButton.setEnabled(canSave);
    }

    public final void showSelectedVideo(Uri uri) {
        this.videoUri = uri;

        View saveBtn = getBinding().saveButton;
        e_2.d(saveBtn, "saveButton");
        // 0 is VISIBLE, 8 is GONE and 4 is INVISIBLE. The video view uses INVISIBLE so it keeps
        // its layout space.
        saveBtn.setVisibility(uri != null ? 0 : 8);

        View settingsBtn = getBinding().settingsButton;
        e_2.d(settingsBtn, "settingsButton");
        settingsBtn.setVisibility(uri == null ? 0 : 8);

        getBinding().videoView.setVisibility(uri == null ? 4 : 0);
        getBinding().controlsLayout.setVisibility(uri != null ? 0 : 4);

        // A new video clears both flips and sets the seek bar max to 0, so run() reads the new
        // duration. Playback then starts automatically.
        if (this.videoUri != null) {
            getBinding().videoView.setVideoURI(this.videoUri);
            getBinding().saveButton.setEnabled(false);
            setMirrorHorizontal(false);
            setMirrorVertical(false);

            getBinding().seekBar.setMax(0);
            getBinding().seekBar.setProgress(0);
            setPlaying(true);
        }
    }

    public final void scheduleProgressUpdate() {
        // Posting this runs run() again after 100 ms, about 10 seek bar updates per second.
        this.mainHandler.postDelayed(this, 100);
    }

    public final void loadAds() {
        // With ads removed, no layout change and no ad request happen.
        if (!getAdState().adsRemoved) {
            BannerAdManager manager = this.adManager;
            FrameLayout adContainer = getBinding().adView;
            e_2.d(adContainer, "adView");
            View placeholder = getBinding().adPlaceholder;

            // Reserve the banner height in pixels on the container and the placeholder
            int height = (int) (BannerAdManager.getAdSize(this, adContainer.getWidth()).b
                    * getResources().getDisplayMetrics().density + 0.5);
            // Example: a height of 50 at density 2.75 gives (int)(137.5 + 0.5) = 138 px. The + 0.5
            // rounds instead of truncating.
            if (adContainer.getLayoutParams().height != height) {
                adContainer.getLayoutParams().height = height;
            }
            ViewGroup.LayoutParams placeholderParams;
            // The placeholder may be null or have no layout params, and then only the container is
            // resized.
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
                // The state is set before the request starts, so a later loadAds call, such as the
                // one from startExport, does not issue a second request.
                manager.loadState = 1;
                BannerLoadCallback loadCallback = new BannerLoadCallback(manager, this, adContainer, placeholder);
                c0_2 info = (c0_2) ((W_2) C1.c.b(this).q).a_4();
                p0_2 paramsBuilder = new p0_2(5);
                paramsBuilder.l = false;
                p0_2 requestParams = new p0_2(paramsBuilder);
                ConsentReadyListener onSuccess = new ConsentReadyListener(this, info, loadCallback);
                P.d_2 onFailure = new P.d_2(loadCallback);
                synchronized (info.d) {
                    info.e = true;
                }
                C1.c client = info.b;
                e0_2 request = new e0_2(client, this, requestParams, onSuccess, onFailure, 0);
                ((Executor) client.m).execute(request);
            }
        }
    }

    // Android 10+ writes through MediaStore, older versions write to a file path in Movies
    public final void startExport() {
        String videoPath;

        loadAds();

        Uri saveUri = null;

        int sdkInt = Build.VERSION.SDK_INT;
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
            // relative_path puts the entry under the Movies folder.
            values.put("relative_path", directory.toString());
            // is_pending 1 keeps the entry hidden from other apps until it is set back to 0.
            values.put("is_pending", 1);

            saveUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // If the insert fails, the export stops before the progress UI is shown.
            if (saveUri == null) {
                return;
            }
        }

        // Below API 29, saveUri stays null and a full file path is used. On 29 and up only saveUri
        // is set, so exactly one of the two targets is non-null.
        if (29 > sdkInt) {
            String moviesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            File directory = new File(moviesPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The name is the current time to the second, as 14 digits.
            String timestamp = "" + DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance());
            videoPath = moviesPath + "/" + timestamp + ".mp4";
        } else {
            videoPath = null;
        }

        // Progress is reset to 0 before the layout is shown, so an earlier export's value does not
        // flash.
        getBinding().exportProgressBar.setProgress(0);
        getBinding().progressText.setText(getString(2131689685, 0));
        getBinding().progressLayout.setVisibility(0);

        VideoFlipTask task = new VideoFlipTask(this, this.videoUri, saveUri, videoPath);
        task.flipHorizontal = this.mirrorHorizontal;
        task.flipVertical = this.mirrorVertical;
        task.listener = new C1.e_2(this, saveUri, videoPath, 18);

        // A single-thread executor is created only when the task has none.
        if (task.executor == null) {
            task.executor = Executors.newSingleThreadExecutor();
        }

        task.executor.execute(new s_2(task, 2));

        // Keeps the most recently started task.
        this.exportTask = task;
    }
}
