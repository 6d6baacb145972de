/*
 * Exercises MainActivity's screen through its binding: showing a shared video, the record and open
 * flows with their permission requests, playback controls, the flip buttons and VideoFitView's
 * scaling. Robolectric records a permission request as a started activity with the
 * request-permissions action, so each flow's first started intent is that request, and the real
 * launch only follows onRequestPermissionsResult.
 */
package com.pelmetia.flipvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.pelmetia.flipvideo.activity.MainActivity;
import com.pelmetia.flipvideo.view.VideoFitView;

import databinding.MainBinding;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class MainScreenTest extends AppTestBase {
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void sharedVideoIsShownAndPlays() {
        MainBinding binding = share(VIDEO).getBinding();
        assertEquals(VIDEO.toString(), shadowOf(binding.videoView).getVideoURIString());
        assertTrue(binding.videoView.isPlaying());
        assertTrue(binding.playButton.isChecked());
        assertEquals(View.VISIBLE, binding.saveButton.getVisibility());
        assertEquals(View.GONE, binding.settingsButton.getVisibility());
        assertEquals(View.VISIBLE, binding.controlsLayout.getVisibility());

        MainActivity launched = start(new Intent(Intent.ACTION_MAIN));
        // A plain launch carries no video, so the view stays invisible and settings shows in place
        // of save.
        assertNull(launched.videoUri);
        assertEquals(View.INVISIBLE, launched.getBinding().videoView.getVisibility());
        assertEquals(View.VISIBLE, launched.getBinding().settingsButton.getVisibility());
    }

    @Test
    public void recordAsksForTheCameraThenShowsTheRecording() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        activity.getBinding().recordButton.performClick();
        assertEquals("android.permission.CAMERA", shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PERMISSION_REQUEST, shadow.getNextStartedActivityForResult().intent.getAction());

        // 0 is PackageManager.PERMISSION_GRANTED; request code 1 routes the result to the record
        // flow.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri captureUri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The intent's output must be the same entry MediaPicker inserted, so the recording lands
        // where the activity will look.
        assertEquals(activity.mediaPicker.captureUri, captureUri);
        // A cancelled result must not show the entry inserted before the launch.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(activity.videoUri);

        // With the permission already held, the click goes straight to the capture intent, with no
        // request first.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        activity.getBinding().recordButton.performClick();
        capture = shadow.getNextStartedActivityForResult().intent;
        // RESULT_OK with null data: the activity shows captureUri itself, not anything from the
        // result intent.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(activity.mediaPicker.captureUri, activity.videoUri);
        assertNotNull(activity.videoUri);
    }

    @Test
    public void openAsksForTheMediaPermissionThenShowsThePick() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        activity.getBinding().openFileButton.performClick();
        assertEquals("android.permission.READ_MEDIA_VIDEO", shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the permission-request intent so the next call returns the document picker.
        shadow.getNextStartedActivityForResult();

        // Request code 2 routes the grant to the open flow.
        activity.onRequestPermissionsResult(2, new String[]{"android.permission.READ_MEDIA_VIDEO"}, new int[]{0});
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("video/*", open.getType());
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent().setData(VIDEO));
        assertEquals(VIDEO, activity.videoUri);
    }

    @Test
    public void deniedPermissionShowsTheToastAndLaunchesNothing() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.getBinding().recordButton.performClick();
        // -1 is PackageManager.PERMISSION_DENIED; after the toast, only the permission request was
        // started, so the queue is empty after it.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(PERMISSION_REQUEST, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(activity.videoUri);
    }

    @Test
    public void playPauseSeekAndEnd() {
        MainActivity activity = share(VIDEO);
        MainBinding binding = activity.getBinding();
        ShadowVideoView video = shadowOf(binding.videoView);
        // The seek bar takes duration and position only after main-looper work runs, so the looper
        // is advanced 100 ms before checking.
        video.setDuration(5000);
        binding.videoView.seekTo(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5000, binding.seekBar.getMax());
        assertEquals(1200, binding.seekBar.getProgress());

        binding.playButton.performClick();
        assertFalse(binding.playButton.isChecked());
        assertFalse(binding.videoView.isPlaying());
        // Moving the seek bar seeks the video, so the position follows the bar to 3000.
        binding.seekBar.setProgress(3000);
        assertEquals(3000, binding.videoView.getCurrentPosition());

        binding.playButton.performClick();
        assertTrue(binding.videoView.isPlaying());
        binding.videoView.seekTo(5000);
        // Completion is fired by hand through the shadow's listener; the seek to 5000 first makes
        // the reset to 0 observable.
        video.getOnCompletionListener().onCompletion(null);
        assertFalse(binding.playButton.isChecked());
        assertEquals(0, binding.videoView.getCurrentPosition());
        assertEquals(0, binding.seekBar.getProgress());
    }

    @Test
    public void flipButtonsMirrorThePreviewAndEnableSave() {
        MainActivity activity = share(VIDEO);
        MainBinding binding = activity.getBinding();
        assertFalse(binding.saveButton.isEnabled());
        binding.flipHorizontalButton.performClick();
        // Mirroring shows as a scale of -1 on that axis; a second press on the same button
        // restores 1, and save stays enabled while any flip is on.
        assertEquals(-1f, binding.videoView.getScaleX(), 0f);
        assertTrue(binding.saveButton.isEnabled());
        binding.flipVerticalButton.performClick();
        binding.flipHorizontalButton.performClick();
        assertEquals(1f, binding.videoView.getScaleX(), 0f);
        assertEquals(-1f, binding.videoView.getScaleY(), 0f);
        assertTrue(binding.saveButton.isEnabled());

        // Showing another video clears both flips, resets the scales and disables save, since
        // nothing is flipped.
        activity.showSelectedVideo(Uri.parse("content://media/external/video/media/8"));
        assertFalse(activity.mirrorHorizontal || activity.mirrorVertical);
        assertEquals(1f, binding.videoView.getScaleY(), 0f);
        assertFalse(binding.saveButton.isEnabled());
    }

    @Implements(MediaMetadataRetriever.class)
    public static class CountingRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Static and never reset, so the test compares against its value before the call, not
         * against zero.
         */
        static int released;

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = CountingRetriever.class)
    public void videoFitViewScalesQuarterTurns() {
        VideoFitView view = start(new Intent(Intent.ACTION_MAIN)).getBinding().videoView;
        Uri wide = Uri.parse("content://media/external/video/media/9");
        Uri turned = Uri.parse("content://media/external/video/media/10");
        for (Uri uri : new Uri[]{wide, turned}) {
            // Keys 18, 19 and 24 are MediaMetadataRetriever's video width, height and rotation.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), 18, "1920");
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), 19, "1080");
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, turned), 24, "90");
        view.layout(0, 0, 1080, 1920);
        view.setVideoURI(wide);
        view.setRotation(90);
        // Turned 90 degrees, the 1920x1080 video fills the 1080x1920 view at 1920/1080, about
        // 1.78, on both axes; at 180 it fits unscaled again, 1.0.
        assertEquals(1.78f, view.getScaleX(), 0.01f);
        assertEquals(1.78f, view.getScaleY(), 0.01f);
        view.setRotation(180);
        assertEquals(1f, view.getScaleX(), 0f);
        // A stored rotation of 90 swaps the reported size, so width reads 1080 and height 1920.
        view.setVideoURI(turned);
        assertEquals(1080, view.videoWidth);
        assertEquals(1920, view.videoHeight);

        Uri unreadable = Uri.parse("content://media/external/video/media/11");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, unreadable), new IllegalArgumentException());
        int released = CountingRetriever.released;
        // The retriever's exception reaches the caller, and release still runs exactly once.
        assertThrows(IllegalArgumentException.class, () -> view.setVideoURI(unreadable));
        assertEquals(released + 1, CountingRetriever.released);
    }
}
